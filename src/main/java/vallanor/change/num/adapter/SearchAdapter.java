package vallanor.change.num.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import java.util.List;

import vallanor.change.entity.Search;

/**
 * 搜索历史列表：每行显示搜索的关键字和地点
 */
public class SearchAdapter extends BaseAdapter {
	private List<Search> list;
	private Context context;

	public SearchAdapter(List<Search> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kitem_search_history, null);
		}
		Search s = list.get(position);
		((TextView) convertView.findViewById(R.id.item_search_keywords)).setText(s.getWords());
		((TextView) convertView.findViewById(R.id.item_search_place)).setText(s.getPlace());
		return convertView;
	}

}
