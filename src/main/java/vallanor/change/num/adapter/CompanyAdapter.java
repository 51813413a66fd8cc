/*
 * Fills a list whose row 0 is a company header built from the shared map, showing the name, the
 * address and a phone icon. Every later row shows a CompanyItem's title and subtitle. Row 4 blanks
 * its subtitle and shows badge images chosen by the map's "checked" value. Tapping the phone icon
 * dials the stored number through onClick.
 */
package vallanor.change.num.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.HashMap;

import vallanor.change.entity.CompanyItem;

public class CompanyAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<CompanyItem> items;
	private Context context;

	/**
	 * Must hold non-null "companyName", "address", "phone" and "checked" values, because getView
	 * calls toString on each of them.
	 */
	private HashMap<String, Object> map;
	/**
	 * This is set only while row 0 is built, so onClick dials the number from the last header
	 * render.
	 */
	private String mPhone;

	public CompanyAdapter(ArrayList<CompanyItem> items,
			Context context,HashMap<String,Object> map) {
		this.items = items;
		this.context = context;
		this.map = map;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Row 0 takes its data from map rather than items, so items.get(0) is never displayed.
		if(position==0){
			view = LayoutInflater.from(context).inflate(R.layout.kitem_company_details, null);
			TextView tvCompanyName = (TextView) view.findViewById(R.id.company_name);
			TextView tvAddress = (TextView) view.findViewById(R.id.company_address);
			ImageView icPhone = (ImageView) view.findViewById(R.id.company_phone);
			
			tvCompanyName.setText(map.get("companyName").toString());
			tvAddress.setText(map.get("address").toString());
			mPhone = "tel:"+map.get("phone").toString();
			icPhone.setOnClickListener(this);
		}else{
					view = LayoutInflater.from(context).inflate(R.layout.ksubitem_company_details, null);
					TextView tvTitle = (TextView) view.findViewById(R.id.company_details_title);
					TextView tvSubtitle = (TextView) view.findViewById(R.id.company_details_subtitle);
					
					CompanyItem item = items.get(position);
			
					tvTitle.setText(item.getTitle());
					tvSubtitle.setText(item.getSubtitle());
								
					
					// For checked 0 or 1, only the first badge is set, each value to a different
					// image. For 2, both badges are set. Any other value leaves the layout's
					// default images.
					if(position==4){
						tvSubtitle.setText("");
						Integer checked = Integer.valueOf(map.get("checked").toString());
						ImageView iv0 = (ImageView) view.findViewById(R.id.checked1);
						ImageView iv1 = (ImageView) view.findViewById(R.id.checked2);
						if(checked==0){
							iv0.setImageResource(R.drawable.renzheng02);
						}if(checked==1){
							iv0.setImageResource(R.drawable.renzheng01);
						}if(checked==2){
							iv0.setImageResource(R.drawable.renzheng01);
							iv1.setImageResource(R.drawable.shangcheng);
						}
					}
		}
		
		return view;
	}


	@Override
	public void onClick(View v) {
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		if(v.getId()==R.id.company_phone){
			Intent intent = new Intent();  
	        // mPhone already carries the "tel:" prefix
	        Uri uri = Uri.parse(this.mPhone);  
	        intent.setAction(Intent.ACTION_CALL);  
	        intent.setData(uri);  
	        this.context.startActivity(intent); 
		}
		
	}
}
