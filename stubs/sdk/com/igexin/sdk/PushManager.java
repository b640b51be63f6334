// Stand-in for the Getui push SDK's PushManager: initialize makes a random 32-hex client id once; nothing is pushed.
package com.igexin.sdk;

import android.content.Context;

import java.security.SecureRandom;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private String clientId;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null) {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			clientId = sb.toString();
		}
	}

	public synchronized String getClientid(Context context) {
		return clientId;
	}
}
