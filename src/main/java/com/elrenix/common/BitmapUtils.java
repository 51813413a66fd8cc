/*
 * Builds map marker bitmaps. getBitmap looks up a class icon and its color through VallaNorType,
 * then draws the title above the icon on a new canvas. small rescales any bitmap by one factor.
 */
package com.elrenix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 地图上的农图标记图片
 */
public class BitmapUtils {

	/**
	 * 分类的标记图片，上方写着标题，标题用分类的颜色；未知分类返回null
	 */
	public static Bitmap getBitmap(Context context, String title, String classid) {
		int drawableId = VallaNorType.getDrawableIdByClassImage(classid);
		// -1 is the lookup's answer for an unknown classid, so nothing is decoded.
		if (drawableId == -1) {
			return null;
		}
		Bitmap image = BitmapFactory.decodeResource(context.getResources(), drawableId);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(context.getResources().getColor(VallaNorType.geColorByClassImage(classid)));
		// Text size is a third of the icon height with integer division, e.g. an icon 90 px high
		// gives 30 px text.
		paint.setTextSize(image.getHeight() / 3);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		// The canvas takes the wider of icon and title, so a long title is not clipped.
		int width = Math.max(image.getWidth(), (int) Math.ceil(paint.measureText(title)));
		Bitmap bitmap = Bitmap.createBitmap(width, textHeight + image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A baseline at -ascent puts the top of the glyphs at y = 0.
		canvas.drawText(title, width / 2f, -fm.ascent, paint);
		// The icon sits directly under the text band and is centered horizontally.
		canvas.drawBitmap(image, (width - image.getWidth()) / 2f, textHeight, null);
		return bitmap;
	}

	/**
	 * 按比例缩放
	 */
	public static Bitmap small(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Both axes use the same factor with filtering on, so 0.5 on a 100x80 bitmap gives 50x40.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
