package com.zaldelio.zscs.common;

import com.lidroid.xutils.BitmapUtils;

/**
 * Holds the image loader that BaseApp creates.
 */
public class Xutils {
	public static BitmapUtils bmpUtils;
}
