/*
 * Shows category goods as rows of name, detail, store, price and picture, with pictures loaded
 * through the ImageLoader singleton. The list is held by reference, not copied, so a caller that
 * adds items to it and calls notifyDataSetChanged sees them shown, which is how ShopList appends
 * pages. Rows reuse their looked-up views through a holder kept in the view's tag.
 */
package vallanor.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import vallanor.shop.been.CategrayBean;

public class CategrayListAdp extends BaseAdapter {

	private List<CategrayBean> data;
	private LayoutInflater inflater;
	private int storeCeItem;
	private ImageLoader imageLoader;
	protected Bitmap bitmap;
	
	public CategrayListAdp(Context context,int storeCeItem,List<CategrayBean> data,File cache) {
		this.storeCeItem=storeCeItem;
		this.data = data;
		inflater =LayoutInflater.from(context);
		// displayImage needs this shared loader to have been initialised with a configuration
		// before the first row is drawn.
		imageLoader=ImageLoader.getInstance();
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
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(storeCeItem, null);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_detail=(TextView)convertView.findViewById(R.id.tv_detail);
			holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
			holder.tv_store=(TextView)convertView.findViewById(R.id.tv_store);
			holder.iv_goods=(ImageView)convertView.findViewById(R.id.img_goods);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).name);
		holder.tv_detail.setText(data.get(position).detail);
		holder.tv_store.setText(data.get(position).store);
		// An exact price of 0 shows the "price negotiable" text; otherwise price and unit are
		// joined with nothing between, so 12.5 and "kg" show as "12.5kg".
		if(data.get(position).price==0.00){
			holder.tv_price.setText("价格面议");
		}else{
			holder.tv_price.setText(String.valueOf(data.get(position).price)+data.get(position).unit);
		}
		// Runs for every row, recycled or not, so a reused row asks for the current item's
		// picture.
		imageLoader.displayImage(data.get(position).pic, holder.iv_goods);
		return convertView;
	}
	private final class ViewHolder{
		TextView tv_name;
		TextView tv_detail;
		TextView tv_store;
		TextView tv_price;
		ImageView iv_goods;
	}
	
}
