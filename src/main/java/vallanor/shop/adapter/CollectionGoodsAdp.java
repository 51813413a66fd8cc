/*
 * Shows saved goods as rows of name, price with unit, store and picture, loading each picture
 * through the ImageLoader singleton. The list is held by reference and indexed by position, with
 * getItemId returning the position itself. Each row keeps its views in a holder stored as its tag,
 * so recycled rows reuse them. Unlike the category adapter, a zero price is shown as a number.
 */
package vallanor.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import vallanor.shop.been.CollectionList;

public class CollectionGoodsAdp extends BaseAdapter implements ListAdapter {

	private List<CollectionList> data;
	private LayoutInflater inflater;
	/**
	 * Row layout resource; it must contain the views imageview, goods, price and store.
	 */
	private int collectionItem;
	private ImageLoader imageLoader;
	
	public CollectionGoodsAdp(Context context,List<CollectionList> data ,int collectionItem) {
		this.data = data;
		this.collectionItem=collectionItem;
		inflater =LayoutInflater.from(context);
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
			convertView=inflater.inflate(collectionItem, null);
			holder.imageView=(ImageView)convertView.findViewById(R.id.imageview);
			holder.goods=(TextView)convertView.findViewById(R.id.goods);
			holder.price=(TextView)convertView.findViewById(R.id.price);
			holder.store=(TextView)convertView.findViewById(R.id.store);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.goods.setText(data.get(position).name);
		// Price and unit are joined by a tab, so "8.0" and "kg" show as "8.0", a tab, then "kg".
		holder.price.setText(data.get(position).price+"\t"+data.get(position).unit);
		holder.store.setText(data.get(position).store);
		// The loader needs to have been initialised with a configuration before this first runs.
		imageLoader.displayImage(data.get(position).pic, holder.imageView);
		return convertView;
	}
		
	 private class ViewHolder{
	    	private TextView goods;
	    	private TextView price;
	    	private TextView store;
	    	private ImageView imageView;
	    }
	 
}
