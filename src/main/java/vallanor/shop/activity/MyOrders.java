/*
 * Shows an order confirmation screen for one product, then submits the order and hands off to the
 * payment screen. onCreate fills the product fields from Intent extras and the consignee fields
 * from the "login" preferences. GoToAddress, or "修改" in the confirm dialog, opens
 * ManageShopingAddress with request code 1, and onActivityResult writes the chosen address back
 * into the same TextViews. GoToPay validates those fields and asks for confirmation. It then
 * builds a JSON order with commitOrder and runs CommitOrderTask, whose onPostExecute stores the
 * server reply and starts APKActivity with it as "tn".
 */
package vallanor.shop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.tool.Tools;
import vallanor.shop.asyncTask.AsyncImageTask;
import vallanor.shop.pay.APKActivity;
import pay.order.datebase.myOrderUtil;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

/**
 * 订单详情
 */
public class MyOrders extends Activity{
	/**
	 * Singleton helper; CommitOrderTask uses it off the UI thread to send the order.
	 */
	private Tools tools;
	private TextView tv_myMoney;
	private TextView tv_myPrice;
	private EditText et_leave_message;

	private TextView textView2;
	private TextView tv_goods_detail;
	private TextView textView6;
	private TextView textView9;
	
	private SharedPreferences preferences;

	private TextView et_getGoods_content;
	private TextView et_getPhone_content;
	private TextView et_getAddress_content;
	
	/**
	 * Product name from the Intent; null marks unreadable product data, and GoToPay and
	 * CommitOrderTask refuse to continue while it is null.
	 */
	private String name;
	/**
	 * num * price, computed only when store, name and detail extras are all present; otherwise it
	 * stays 0.0.
	 */
	private double total;
	private ImageView image;
	/**
	 * Static, so the value is shared by every instance and outlives this activity; it starts at 1
	 * and onActivityResult sets it to 0.
	 */
	private static int addressFlag=1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_order_aty);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		tv_myMoney = (TextView) findViewById(R.id.tv_myMoney);
		tv_myPrice = (TextView) findViewById(R.id.tv_myPrice);
		et_leave_message=(EditText) findViewById(R.id.et_leave_message);
		textView2=(TextView) findViewById(R.id.textView2);
		tv_goods_detail=(TextView) findViewById(R.id.tv_goods_detail);
		textView6=(TextView) findViewById(R.id.mytextView6);
		textView9=(TextView) findViewById(R.id.textView9);
		image=(ImageView) findViewById(R.id.imageView_myoder);
		
		et_getGoods_content=(TextView) findViewById(R.id.et_getGoods_content);
		et_getPhone_content=(TextView) findViewById(R.id.et_getPhone_content);
		et_getAddress_content=(TextView) findViewById(R.id.et_getAddress_content);
		tools = Tools.getInstance();
		Intent intent=getIntent();
		// -1 stands for "no price extra" and leaves tv_myPrice untouched below.
		double price = intent.getDoubleExtra("price", -1);
		String unit=intent.getStringExtra("unit");
		String detail=intent.getStringExtra("detail");
		name=intent.getStringExtra("name");
		String store=intent.getStringExtra("store");
		int num=intent.getIntExtra("num", 1);
		String imguri=intent.getStringExtra("imguri");
		
		/*当用户点击了地址管理的时候这里无效*/
		preferences=getSharedPreferences("login",MODE_PRIVATE);
		String names=preferences.getString("sp_name", "姓名");
		// The defaults shown when no address is saved are non-empty, so GoToPay's empty checks
		// pass on them; "地址" is only 2 characters, though, so the 12-character rule catches it.
		String address=preferences.getString("sp_address", "地址");
		String phone=preferences.getString("sp_celphone", "电话");
	
		et_getGoods_content.setText(names);
		et_getPhone_content.setText(phone);
		et_getAddress_content.setText(address);
		// Loads the product image from imguri asynchronously, using the shared Values.cache.
		AsyncImageTask asyncImageTask = new AsyncImageTask(image, Values.cache);
		asyncImageTask.execute(imguri);
		if (price != -1) {
			// Price 0 shows "negotiable"; otherwise, e.g. price 12.5 with unit "/斤", it shows
			// "￥12.5/斤".
			if (price == 0) {
				tv_myPrice.setText("价格面议");
			} else {
				tv_myPrice.setText("￥" + price + unit);
			}
		}
			if(store!=null && name!=null && detail!=null){
				// Example: num 3, price 12.5 gives total 37.5, shown as "合计：37.5元".
				total=num*price;
				textView2.setText(name);
				tv_goods_detail.setText(detail);
				textView6.setText("数量："+num);
				textView9.setText("共"+num+"件商品");
				tv_myMoney.setText("合计："+total+"元");
			}
			
	}

	/**
	 * Sends the order JSON on a background thread; the server reply string comes back on the UI
	 * thread in onPostExecute.
	 */
	public class CommitOrderTask extends AsyncTask<JSONObject, Integer, String> {

		@Override
		protected String doInBackground(JSONObject... order) {
			//向服务器提交订单（参数是JSONObject）
			return tools.CommitOrder(order[0]);
		}

		/**
		 * Re-reads the form, because the task only carries the server reply; the checks repeat
		 * GoToPay's, minus the address length rule.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String user_name=et_getGoods_content.getText().toString().trim();
			String user_phone=et_getPhone_content.getText().toString().trim();
			String user_address=et_getAddress_content.getText().toString().trim();
			String user_leave_message =et_leave_message.getText().toString().trim();
			String goods_detail=tv_goods_detail.getText().toString().trim();
			String goods_num=textView6.getText().toString().trim();
			
			if(!user_name.equals("")&&!user_phone.equals("")
					&&!user_address.equals("")&&name!=null){
				// Records the reply string against the current Values.uid before moving on to
				// payment.
				new myOrderUtil(MyOrders.this).addInfor(result, Values.uid + "");
				Intent intent = new Intent(MyOrders.this, APKActivity.class);
				// The server reply is forwarded under "tn", next to total as a String and the form
				// text.
				intent.putExtra("tn", result);
				intent.putExtra("total", String.valueOf(total));
				intent.putExtra("name",name);
				intent.putExtra("user_name", user_name);
				intent.putExtra("user_phone", user_phone);
				intent.putExtra("user_address", user_address);
				intent.putExtra("goods_detail",goods_detail);
				intent.putExtra("user_leave_message", user_leave_message);
				intent.putExtra("goods_num", goods_num);
				MyOrders.this.startActivity(intent);
			}else{
				if(name==null){
					Toast.makeText(MyOrders.this,"商品信息读取失败，请重新选择你要购买的货物！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(MyOrders.this,"请点击添加完整的收货信息！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	
	/**
	 * Closes this screen and returns to the previous activity.
	 */
	public void GoBackStore(View v){
		this.finish();
	}
	/**
	 * 组织订单数据，变成JSONObject
	 * 
	 * @return
	 * @throws JSONException
	 */
	public JSONObject commitOrder(String user_name,String user_phone,String user_address,
			 String user_message,String goods_detail,
             String goods_num,String goods_price,String goods_name)
			throws JSONException {

		// Every value goes in as a String, e.g. goods_price "37.5" from String.valueOf(total) and
		// goods_num as the displayed "数量：3" text.
		JSONObject json = new JSONObject();
		json.put("user_name", user_name);
		json.put("user_phone", user_phone);
		json.put("user_address", user_address);
		json.put("user_message", user_message);
		json.put("goods_detail", goods_detail);
		json.put("goods_num", goods_num);
		json.put("goods_price", goods_price);
		json.put("goods_name", goods_name);
		return json;
	}

	/**
	 * 确认收货地址后跳转到APKActivity
	 */
	public void GoToPay(View v){
			final String user_name=et_getGoods_content.getText().toString().trim();
			final String user_phone=et_getPhone_content.getText().toString().trim();
			final String user_address=et_getAddress_content.getText().toString().trim();
			
			
			// The address must be at least 12 characters after trimming; a failure of any check
			// falls through to the else branch below.
			if(!user_name.equals("")&&!user_phone.equals("")
					&&!user_address.equals("")&&name!=null&&user_address.length()>=12){
				// Both flag values open the same confirm dialog. "确定" commits the order with the
				// current field text (CommitOrderTask then opens APKActivity), and "修改" reopens the
				// address manager.
				if(addressFlag==1){
					AlertDialog.Builder dialog=new AlertDialog.Builder(this);
					dialog.setTitle("提示");
					dialog.setMessage("确定不再修改收货地址码?");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Fields are read again at click time, so the submitted values are
							// whatever the views hold when "确定" is pressed.
							String user_name=et_getGoods_content.getText().toString().trim();
							String user_phone=et_getPhone_content.getText().toString().trim();
							String user_address=et_getAddress_content.getText().toString().trim();
							String user_leave_message =et_leave_message.getText().toString().trim();
							String goods_detail=tv_goods_detail.getText().toString().trim();
							String goods_num=textView6.getText().toString().trim();
							Intent intent = new Intent(MyOrders.this, APKActivity.class);
							intent.putExtra("total", String.valueOf(total));
							intent.putExtra("name",name);
						
							intent.putExtra("user_name", user_name);
							intent.putExtra("user_phone", user_phone);
							intent.putExtra("user_address", user_address);
							intent.putExtra("goods_detail",goods_detail);
							intent.putExtra("user_leave_message", user_leave_message);
							intent.putExtra("goods_num", goods_num);
							
							// The dialog closes first; the order is then built and submitted
							// asynchronously. Only commitOrder can throw JSONException here, and
							// then no task starts.
							dialog.dismiss();
							try {
								new CommitOrderTask().execute(commitOrder(user_name, user_phone, user_address,
										user_leave_message, goods_detail, goods_num, String.valueOf(total), name));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					dialog.setNegativeButton("修改", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag and "flag_adress" 1 go to the address manager; request code
							// 1 is what onActivityResult matches on.
							Values.MyAdressToOrder=true;
							Intent intent=new Intent(MyOrders.this, ManageShopingAddress.class);
							intent.putExtra("flag_adress", 1);
							dialog.dismiss();
							startActivityForResult(intent, 1);
						}
					});
					dialog.show();
				}else if(addressFlag==0){
					AlertDialog.Builder dialog=new AlertDialog.Builder(this);
					dialog.setTitle("提示");
					dialog.setMessage("确定不再修改收货地址码?");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String user_name=et_getGoods_content.getText().toString().trim();
							String user_phone=et_getPhone_content.getText().toString().trim();
							String user_address=et_getAddress_content.getText().toString().trim();
							String user_leave_message =et_leave_message.getText().toString().trim();
							String goods_detail=tv_goods_detail.getText().toString().trim();
							String goods_num=textView6.getText().toString().trim();
							Intent intent = new Intent(MyOrders.this, APKActivity.class);
							intent.putExtra("total", String.valueOf(total));
							intent.putExtra("name",name);
						
							intent.putExtra("user_name", user_name);
							intent.putExtra("user_phone", user_phone);
							intent.putExtra("user_address", user_address);
							intent.putExtra("goods_detail",goods_detail);
							intent.putExtra("user_leave_message", user_leave_message);
							intent.putExtra("goods_num", goods_num);
							
							dialog.dismiss();
							try {
								new CommitOrderTask().execute(commitOrder(user_name, user_phone, user_address,
										user_leave_message, goods_detail, goods_num, String.valueOf(total), name));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					dialog.setNegativeButton("修改", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Values.MyAdressToOrder=true;
							Intent intent=new Intent(MyOrders.this, ManageShopingAddress.class);
							intent.putExtra("flag_adress", 1);
							dialog.dismiss();
							startActivityForResult(intent,1);
						}
					});
					dialog.show();
				}
				
			}else{
				// The short-address dialog wins over the other messages: with the default "地址" (2
				// chars) the user sees it even if the name is missing.
				if(user_address.length()<12){
					AlertDialog.Builder dialog=new AlertDialog.Builder(this);
					dialog.setTitle("提示");
					dialog.setMessage("收货地址应该详细到省市县(区)及街道");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					// Reached only when the address is long enough, so the problem is a null
					// product name or an empty name or phone.
					if(name==null){
						Toast.makeText(MyOrders.this,"商品信息读取失败，请重新选择你要购买的货物！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(MyOrders.this,"请点击添加完整的收货信息！", Toast.LENGTH_SHORT).show();
					}
				}
			}
	}
	/**
	 * Same launch as the "修改" buttons, without the confirm dialog.
	 */
	public void GoToAddress(View v){
					Values.MyAdressToOrder=true;
					Intent intent=new Intent(this, ManageShopingAddress.class);
					intent.putExtra("flag_adress", 1);
					startActivityForResult(intent, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Only result code 0 from request 1 is applied; other results leave the form and
			// addressFlag unchanged.
			if(requestCode==1 && resultCode==0){
				addressFlag=resultCode;
				// With no data Intent the flag still becomes 0, but the old field text stays.
				if(data!=null){
					et_getGoods_content.setText(data.getStringExtra("name"));
					et_getPhone_content.setText(data.getStringExtra("phone"));
					et_getAddress_content.setText(data.getStringExtra("address"));
				}
			
			}
	}
}
