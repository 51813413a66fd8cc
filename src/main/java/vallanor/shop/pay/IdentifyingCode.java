/*
 * Makes captcha images. getBitmap picks four random characters, stores them as the current code,
 * and paints them in random dark colors over white with four random lines. getCode returns that
 * stored text, so calls must come in that order: getCode is null before the first getBitmap, and
 * each getBitmap replaces the code. getInstance shares one instance.
 */
package vallanor.shop.pay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 验证码：getBitmap 画出一个新的随机验证码图片，getCode 是最后画出的验证码文字。
 */
public class IdentifyingCode {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 100, HEIGHT = 40, LENGTH = 4, LINES = 4;
	private static IdentifyingCode instance;
	private Random random = new Random();
	private String code;

	public static IdentifyingCode getInstance() {
		if (instance == null) {
			instance = new IdentifyingCode();
		}
		return instance;
	}

	public Bitmap getBitmap() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = buffer.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		// With integer math, 40 * 2 / 3 gives a 26 px text size.
		paint.setTextSize(HEIGHT * 2 / 3);
		paint.setFakeBoldText(true);
		// 每个字符颜色、高低不同，再画几条干扰线
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// x steps by 25 px per character, giving 8, 33, 58 and 83. y is 30 minus 0 to 7, so
			// baselines range from 23 to 30.
			canvas.drawText(code.substring(i, i + 1), 8 + i * WIDTH / LENGTH, HEIGHT * 3 / 4 - random.nextInt(8), paint);
		}
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 180, which keeps every color darker than the white background.
		return Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180));
	}
}
