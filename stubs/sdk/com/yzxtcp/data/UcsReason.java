// Stand-in for the IM SDK's UcsReason: the result code of a login (300107 = success).
package com.yzxtcp.data;

public class UcsReason {
	private final int reason;

	public UcsReason(int reason) {
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
