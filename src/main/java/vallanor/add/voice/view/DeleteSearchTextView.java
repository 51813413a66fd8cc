/*
 * Title view that doubles as a clear-history button. The owner shows or hides the right-hand icon
 * with setClearIconVisible. While that icon is shown, a tap anywhere on the view calls deleteTable
 * on the SearchPolygon given by setActivity.
 */
package vallanor.add.voice.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.search.SearchPolygon;

/**
 * 搜索历史标题：有历史时右侧显示清除图标，点击清空历史表
 */
public class DeleteSearchTextView extends TextView {
	private SearchPolygon activity;
	private Drawable mClearDrawable;

	public DeleteSearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.ic_delete);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图标显示时才有历史可清除
				if (getCompoundDrawables()[2] != null) {
					// setActivity must have been called before the icon is first shown, since the
					// tap goes straight to activity.
					activity.deleteTable();
				}
			}
		});
	}

	public void setActivity(SearchPolygon activity) {
		this.activity = activity;
	}

	/**
	 * 显示或隐藏清除图标
	 */
	public void setClearIconVisible(boolean visible) {
		// Index 2 is the right drawable; passing null removes it, and the click handler tests
		// exactly that slot.
		setCompoundDrawablesWithIntrinsicBounds(null, null, visible ? mClearDrawable : null, null);
	}
}
