/*
 * Binds each CompanyInfo in the inherited list to a row showing an icon, a sort name and three
 * counts. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package vallanor.change.num.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.main.base.IBaseAdapter;

import java.util.List;

import vallanor.change.entity.CompanyInfo;

public class CountyInfoAdapter extends IBaseAdapter   {
	public CountyInfoAdapter(Context context, List<Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its five child views are looked up once. The holder is stored
		// as the row's tag so that reusing the row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();			
			convertView = LayoutInflater.from(context).inflate(R.layout.kitem_countyinfo,
					null);
			holder.ico = (ImageView) convertView.findViewById(R.id.sort_ico);		
			holder.name = (TextView) convertView.findViewById(R.id.sort_name);
			holder.countVallanor = (TextView) convertView
					.findViewById(R.id.sort_count_vallanor);
			holder.countShop = (TextView) convertView
					.findViewById(R.id.sort_count_shop);			
			holder.countGoods = (TextView) convertView
					.findViewById(R.id.sort_count_goods);	
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every list element must be a CompanyInfo, or this cast throws ClassCastException.
		CompanyInfo info = (CompanyInfo) list.get(position);
		// All five fields are reset on each call, because a recycled row still shows the previous
		// item's values.
		holder.ico.setImageResource(info.getIco());
		holder.name.setText(info.getSortName());
		holder.countVallanor.setText(info.getCountVallanor());
		holder.countShop.setText(info.getCountshop());
		holder.countGoods.setText(info.getCountGoods());
		return convertView;
	}

	/**
	 * Caches one row's child views, with one instance stored in each inflated row's tag.
	 */
	public final class ViewHolder {
		public ImageView ico;		
		public TextView name;
		public TextView countVallanor;
		public TextView countShop;		
		public TextView countGoods;


	}

}
