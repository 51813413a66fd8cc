package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Stand-in for xUtils 2's DefaultBitmapLoadCallBack: shows the loaded image, or the failure
 * drawable, in an ImageView.
 */
public class DefaultBitmapLoadCallBack<T extends View> {
	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		((ImageView) container).setImageBitmap(bitmap);
	}

	public void onLoadFailed(T container, String uri, Drawable drawable) {
		((ImageView) container).setImageDrawable(drawable);
	}
}
