/*
 * Search field that starts voice input when a touch is released over its right compound drawable,
 * calling startVoice on the SearchPolygon set through setActivity. All other touches get normal
 * EditText handling.
 */
package vallanor.add.voice.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import vallanor.main.search.SearchPolygon;

/**
 * 搜索输入框：点击右侧的话筒图标开始语音输入
 */
public class VoiceEditText extends EditText {
	private SearchPolygon activity;

	public VoiceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(SearchPolygon activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable voice = getCompoundDrawables()[2];
		// 抬起的位置落在话筒图标上
		if (voice != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - voice.getIntrinsicWidth()) {
			// Example: width 600, right padding 20 and a 48 px icon make any release past x = 532
			// a hit. Returning true keeps EditText from also handling that release.
			activity.startVoice();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
