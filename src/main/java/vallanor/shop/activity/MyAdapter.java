/*
 * Gallery adapter over a list of image addresses; each page shows one image loaded through the
 * shared ImageLoader, plus a position counter.
 */
package vallanor.shop.activity;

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

/**
 * 商品图片画廊的适配器：每页一张网络图片和"第几张/共几张"。
 */
public class MyAdapter extends BaseAdapter {

	private List<String> data;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public MyAdapter(Context context, List<String> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		// The ImageLoader singleton must be initialised before the first getView.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// data is kept by reference, so its size is read fresh on each call.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given, and its child views are
			// looked up again on every call.
			convertView = inflater.inflate(R.layout.shop_show_pics_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.smartImageView_item);
		TextView num = (TextView) convertView.findViewById(R.id.text_pics_num);
		// The counter is 1-based, e.g. position 0 of 5 images shows "1/5".
		num.setText((position + 1) + "/" + data.size());
		// The loader fetches asynchronously and sets the image into the view when it is ready.
		imageLoader.displayImage(data.get(position), image);
		return convertView;
	}
}
