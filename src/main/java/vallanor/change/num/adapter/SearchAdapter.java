/*
 * Lists saved searches by binding each Search's words and place into a kitem_search_history row.
 * Count, item lookup and refresh come from IBaseAdapter.
 */
package vallanor.change.num.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.main.base.IBaseAdapter;

import java.util.List;

import vallanor.change.entity.Search;

/**
 * 搜索历史列表：每行显示搜索的关键字和地点
 */
public class SearchAdapter extends IBaseAdapter {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public SearchAdapter(List<Search> list, Context context) {
		// The raw cast lets a List<Search> pass as List<Object>; the same list object is kept.
		super(context, (List) list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; recycled rows are rebound
			// below.
			convertView = LayoutInflater.from(context).inflate(R.layout.kitem_search_history, null);
		}
		// The cast back assumes every element is a Search, so refresh must only be given lists of
		// Search.
		Search s = (Search) list.get(position);
		((TextView) convertView.findViewById(R.id.item_search_keywords)).setText(s.getWords());
		((TextView) convertView.findViewById(R.id.item_search_place)).setText(s.getPlace());
		return convertView;
	}

}
