package vallanor.shop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the county report, inflated from XML; its callers use only what ListView offers
 * (addHeaderView, setAdapter).
 */
public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
