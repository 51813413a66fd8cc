package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the GifView library's GifView: shows the first frame of the GIF resource it is
 * given, at the size given by setShowDimension (else its own size).
 */
public class GifView extends View {
	public enum GifImageType {
		WAIT_FINISH
	}

	private Bitmap frame;
	private int showWidth;
	private int showHeight;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		frame = BitmapFactory.decodeStream(getResources().openRawResource(resId));
		invalidate();
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		invalidate();
	}

	/** A single frame has no animation to wait for. */
	public void setGifImageType(GifImageType type) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame != null) {
			canvas.drawBitmap(frame, null, new Rect(0, 0, showWidth > 0 ? showWidth : getWidth(),
					showHeight > 0 ? showHeight : getHeight()), null);
		}
	}
}
