package com.zaldelio.zscs.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Utils {
	/**
	 * The push tags of a user: the phone number itself, none when it is empty.
	 */
	public static List<String> getTagsList(String phone) {
		List<String> tags = new ArrayList<String>();
		if (!TextUtils.isEmpty(phone)) {
			tags.add(phone);
		}
		return tags;
	}
}
