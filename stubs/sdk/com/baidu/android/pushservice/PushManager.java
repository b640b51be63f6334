// Stand-in for the Baidu push service's PushManager: the push service is not rebuilt here, so delTags keeps nothing and does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {
	public static void delTags(Context context, List<String> tags) {
	}
}
