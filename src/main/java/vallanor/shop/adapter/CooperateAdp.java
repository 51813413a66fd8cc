/*
 * Builds each row from a layout id supplied by the caller. Its three child views are cached in a
 * ViewHolder tag, so recycled rows skip findViewById. Names and numbers are set directly, while
 * pictures go through the shared ImageLoader.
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

import java.io.File;
import java.util.List;

import vallanor.shop.been.Campany;

/**
 * 收藏店铺(合作公司)列表的适配器：公司名、图片、农图号。
 * Holds the list by reference, so the owner can append to it and then call notifyDataSetChanged.
 */
public class CooperateAdp extends BaseAdapter {

	private List<Campany> data;
	private LayoutInflater inflater;
	/**
	 * Layout resource inflated for each new row; it must contain company_name, tv_vallanor_code
	 * and imageview.
	 */
	private int cooperateItem;
	private ImageLoader imageLoader;

	public CooperateAdp(Context context, int cooperateItem, List<Campany> data, File cache) {
		this.cooperateItem = cooperateItem;
		this.data = data;
		inflater = LayoutInflater.from(context);
		// The ImageLoader singleton must be initialised before the first getView.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(cooperateItem, null);
			holder.company = (TextView) convertView.findViewById(R.id.company_name);
			holder.vallanor_num = (TextView) convertView.findViewById(R.id.tv_vallanor_code);
			holder.pic = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			// A recycled view carries the holder set when it was first inflated, so the same three
			// views are rebound.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.company.setText(data.get(position).company);
		holder.vallanor_num.setText(data.get(position).vallanor_num);
		// pic is passed as the image address, and the loaded image replaces whatever the recycled
		// row showed.
		imageLoader.displayImage(data.get(position).pic, holder.pic);
		return convertView;
	}

	/**
	 * Holds the three child views of one row so that rebinding needs no lookups.
	 */
	private final class ViewHolder {
		TextView company;
		TextView vallanor_num;
		ImageView pic;
	}
}
