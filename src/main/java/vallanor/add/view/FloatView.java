/*
 * A plain View subclass that adds nothing beyond the single-argument constructor.
 */
package vallanor.add.view;

import android.content.Context;
import android.view.View;

/**
 * 地图上的浮动按钮（VallanorMain 只声明了这个字段）
 */
public class FloatView extends View {

	public FloatView(Context context) {
		super(context);
	}
}
