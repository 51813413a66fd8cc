/*
 * Binds a list of CategrayBean search results to rows built from a layout id the caller passes in.
 * getView inflates that layout only for new rows and keeps the child views in a ViewHolder stored
 * as the row's tag. Each row then shows the name, the price with its unit, the store, a detail
 * text cut to 20 characters, and a picture loaded through the Universal Image Loader singleton.
 */
package vallanor.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import vallanor.shop.been.CategrayBean;

/**
 * 类说明：首页搜索适配器
 */
public class HomeSearchAdp extends BaseAdapter{
	private LayoutInflater inflater;
	private List<CategrayBean> list;
	private ImageLoader loader;
	/**
	 * Layout resource inflated for each new row; it must contain the five view ids looked up in
	 * getView.
	 */
	private int shopSearchItem;
	public HomeSearchAdp(Context context, int shopSearchItem,
			List<CategrayBean> list) {
		this.shopSearchItem=shopSearchItem;
		this.list=list;
		inflater=LayoutInflater.from(context);
		// getInstance returns the process-wide loader, which Universal Image Loader requires to be
		// initialised with a configuration before displayImage is used.
		loader=ImageLoader.getInstance();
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
		// The position doubles as the id, so ids shift whenever the list's order or length
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Only a new row pays for inflation and findViewById; a recycled row gets its holder back
		// from the tag set below.
		if(convertView ==null){
			holder = new ViewHolder();
			convertView =  inflater.inflate(shopSearchItem, null);
			holder.tv_search_name=(TextView) convertView.findViewById(R.id.tv_search_name);
			holder.tv_search_price=(TextView) convertView.findViewById(R.id.tv_search_price);
			holder.tv_search_store=(TextView) convertView.findViewById(R.id.tv_search_store);
			holder.tv_search_detail=(TextView) convertView.findViewById(R.id.tv_search_detail);
			holder.iv_search_pic=(ImageView) convertView.findViewById(R.id.iv_search_pic);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		String detail=list.get(position).detail;
		holder.tv_search_name.setText(list.get(position).name);
		// The yuan sign, the double price and the unit are joined with no spaces, e.g. price 12.5
		// and unit "/kg" give "￥12.5/kg".
		holder.tv_search_price.setText("￥"+list.get(position).price+list.get(position).unit);
		holder.tv_search_store.setText(list.get(position).store);
		// Details longer than 20 characters show their first 20 plus "...", so a 25-character text
		// becomes 23 characters; 20 or fewer are shown whole.
		if(detail.length()>20){
			holder.tv_search_detail.setText(detail.substring(0, 20)+"...");
		}else {
			holder.tv_search_detail.setText(detail);
		}
		System.out.println(list.get(position).pic+"搜索页面的图片路径");
		loader.displayImage(list.get(position).pic, holder.iv_search_pic);
		return convertView;
	}
	private class ViewHolder {
		private TextView item_more;
		private TextView tv_search_detail;
		private TextView tv_search_price;
		private TextView tv_search_name;
		private TextView tv_search_store;
		private ImageView iv_search_pic;
	}
}
