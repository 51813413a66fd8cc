/*
 * Fills a list with addresses, one per row, showing name, phone and address, each after a Chinese
 * label. The row layout is passed in, and each row keeps its three text views in a holder stored
 * as the view's tag, so recycled rows skip the lookups.
 */
package vallanor.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import java.util.List;

import vallanor.shop.been.Addresses;

public class AddressAdp extends BaseAdapter {

	private List<Addresses> data;
	private LayoutInflater inflater;
	/**
	 * Layout resource for one row; it must contain the views uname, address and tel, or the holder
	 * gets nulls and setText fails.
	 */
	private int dingdanItem;
	
	public AddressAdp(Context context,List<Addresses> data,int dingdanItem) {
		this.data = data;
		this.dingdanItem=dingdanItem;
		inflater =LayoutInflater.from(context);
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
		// A new row is inflated and its views looked up once; a recycled row gets them back from
		// its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(dingdanItem, null);
			holder.uname=(TextView)convertView.findViewById(R.id.uname);
			holder.address=(TextView)convertView.findViewById(R.id.address);
			holder.tel=(TextView)convertView.findViewById(R.id.tel);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Every row is filled again, recycled or not, so no text from an earlier item stays.
		holder.uname.setText("姓名:"+data.get(position).uname);
		holder.tel.setText("电话:"+data.get(position).tel);
		holder.address.setText("地址:"+data.get(position).address);
		return convertView;
	}
	
	private  class ViewHolder{
		private TextView uname;
		private TextView address;
		private TextView tel;
	}
}
