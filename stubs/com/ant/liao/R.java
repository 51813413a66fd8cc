package com.ant.liao;

/**
 * Stand-in for the R class of the GifView library: the two strings the tree names. As in a
 * library's R, app_name carries the app's own id for that name; the app has no "hello".
 */
public final class R {
	public static final class string {
		public static int app_name = 0x7f09001d;
		public static int hello;
	}
}
