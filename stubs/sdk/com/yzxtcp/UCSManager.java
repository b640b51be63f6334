// Stand-in for the IM SDK's UCSManager: no server; a non-empty token connects (reason 300107), any other fails (300108).
package com.yzxtcp;

import android.content.Context;
import android.text.TextUtils;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

public class UCSManager {
	public static final int LOGIN_SUCCESS = 300107;
	public static final int LOGIN_FAILED = 300108;

	private static volatile boolean connected;

	/** Nothing to set up without a server. */
	public static void init(Context context) {
	}

	public static void connect(String token, ILoginListener listener) {
		connected = !TextUtils.isEmpty(token);
		listener.onLogin(new UcsReason(connected ? LOGIN_SUCCESS : LOGIN_FAILED));
	}

	public static boolean isConnected() {
		return connected;
	}
}
