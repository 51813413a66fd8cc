/*
 * Shows recommended goods as rows with a header picture for the first eight positions, the product
 * name and store after Chinese labels, and a price block. A zero new price shows the "price
 * negotiable" text and hides the old price and unit. Otherwise the row shows the new price after a
 * yuan sign, the old price struck through and the unit. Rows are recycled through a holder kept in
 * the view's tag, so each branch sets every view it depends on.
 */
package vallanor.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import java.util.List;

import vallanor.shop.been.ListBean;

public class HomeRecommentAdp extends BaseAdapter {

	private List<ListBean> list;
	/**
	 * Kept only to get a LayoutInflater when a new row is needed.
	 */
	private Context context;
	protected Bitmap bitmap;
	
	public HomeRecommentAdp(Context context,List<ListBean> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if(contentView==null){
			holder=new ViewHolder();
			// The fixed goods_recommend layout must contain every view the holder looks up below.
			contentView=LayoutInflater.from(context).inflate(R.layout.goods_recommend, null);
			holder.shoplist_title =(ImageView)contentView.findViewById(R.id.shoplist_title);
		    holder.recommend_name =(TextView)contentView.findViewById(R.id.recommend_name);
		    holder.recommend_price =(TextView)contentView.findViewById(R.id.recommend_price);
		    holder.recommend_store=(TextView)contentView.findViewById(R.id.recommend_store);
		    holder.recommend_price_old=(TextView)contentView.findViewById(R.id.recommend_price_old);
		    holder.recommend_unit=(TextView)contentView.findViewById(R.id.recommend_unit);
			contentView.setTag(holder);	
		}else{
			holder=(ViewHolder)contentView.getTag();
		}
		
		// Only positions 0 to 7 have a header image. From position 8 on the row shows none, as a
		// fresh row of the layout does.
		if(position==0){			
			holder.shoplist_title.setImageResource(R.drawable.shoplist01);
			
		}else if(position==1){
			holder.shoplist_title.setImageResource(R.drawable.shoplist02);
			
		}else if(position==2){
			holder.shoplist_title.setImageResource(R.drawable.shoplist03);
		
		}else if(position==3){
			holder.shoplist_title.setImageResource(R.drawable.shoplist04);
		
		}else if(position==4){
			holder.shoplist_title.setImageResource(R.drawable.shoplist05);
		
		}else if(position==5){
			holder.shoplist_title.setImageResource(R.drawable.shoplist06);
		
		}else if(position==6){
			holder.shoplist_title.setImageResource(R.drawable.shoplist07);
		
		}else if(position==7){
			holder.shoplist_title.setImageResource(R.drawable.shoplist08);
		}else{
			holder.shoplist_title.setImageDrawable(null);
		}
		ListBean item = list.get(position);
		holder.recommend_name.setText("产品："+list.get(position).getName());
		holder.recommend_store.setText("商家："+list.get(position).getStore());
		// The hidden old price and unit are made visible again in the other branch, since a
		// recycled row may come from a zero-price item.
		if(item.getNewprice()==0){
			holder.recommend_price.setText("价格面议");
			holder.recommend_price_old.setVisibility(View.INVISIBLE);
			holder.recommend_unit.setVisibility(View.INVISIBLE);
		}else{
			holder.recommend_price_old.setVisibility(View.VISIBLE);
			holder.recommend_unit.setVisibility(View.VISIBLE);
			holder.recommend_price.setText("￥"+item.getNewprice());
			 // The strike covers the whole old-price text; if it prints as "12.0", the span runs
			 // from 0 to 4.
			 SpannableString sp=new SpannableString(String.valueOf(item.getOldprice())); 
			 sp.setSpan(new StrikethroughSpan(),0, String.valueOf(item.getOldprice()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			 holder.recommend_price_old.setText(sp);
			holder.recommend_unit.setText(item.getUnit());
		}
		
		return contentView;
	}
	private class ViewHolder{
		ImageView shoplist_title;
		TextView recommend_name;
		TextView recommend_price;
		TextView recommend_store;
		TextView recommend_price_old;
		TextView recommend_unit;
	}
	

}
