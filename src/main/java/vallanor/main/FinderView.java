/*
 * Draws a scan frame overlay: onDraw computes a centered square, darkens the four bands around it
 * and outlines it in green.
 */
package vallanor.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框：盖在相机预览上，框外变暗，框内留给二维码
 */
public class FinderView extends View {
	private final Paint paint = new Paint();

	public FinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 扫描框为居中的正方形，边长为短边的三分之二
		int side = Math.min(width, height) * 2 / 3;
		// On a 1080x1920 view, side = 720 and the frame runs from (180, 600) to (900, 1320).
		Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
		// The shared paint ends each draw in stroke mode, so fill mode must be set again first.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// The four bands cover everything outside the frame without overlap: full-width strips
		// above and below, and frame-high strips to the left and right.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xff00ff00);
		canvas.drawRect(frame, paint);
	}
}
