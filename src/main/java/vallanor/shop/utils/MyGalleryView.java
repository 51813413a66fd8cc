/*
 * Advances the gallery one item every TURN_PERIOD ms from a Timer thread. Each step is posted to
 * the UI thread, because views may be changed only there. The position wraps with modulo, so item
 * 4 of 5 goes to 0. The timer starts in the constructor and runs until cancelTimer is called.
 */
package vallanor.shop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动翻页的图片画廊：每隔 TURN_PERIOD 毫秒翻到下一张，最后一张之后回到第一张；cancelTimer 停止翻页。
 */
@SuppressWarnings("deprecation")
public class MyGalleryView extends Gallery {
	private static final long TURN_PERIOD = 3000;
	private Timer timer = new Timer();

	public MyGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				post(new Runnable() {
					public void run() {
						// An empty adapter is skipped, which also avoids a modulo by zero.
						if (getCount() > 0) {
							setSelection((getSelectedItemPosition() + 1) % getCount(), true);
						}
					}
				});
			}
		}, TURN_PERIOD, TURN_PERIOD);
	}

	public void cancelTimer() {
		timer.cancel();
	}
}
