package com.lidroid.xutils.bitmap;

/**
 * Stand-in for xUtils 2's BitmapDisplayConfig: how an image is shown (the defaults).
 */
public class BitmapDisplayConfig {
}
