/*
 * Final confirmation screen of the payment flow. initView copies the buyer, card and price extras
 * into fields, shows the price, goods name and payment method, and gets the Tools singleton.
 * pay_jsonPack builds a request object from protocol number 100, the shared Values.uid and those
 * fields. payTask passes a JSON object to m_tools on a background thread and hands the returned
 * string to onPostExecute.
 */
package vallanor.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

//支付最后确认页面
public class PayMoneyThird extends Activity {
	private TextView tv_pay_price, tv_goods_name, tv_method_pay;
	/**
	 * Read as a double, so the display formats it the same way; 12 is shown as "12.0".
	 */
	private double total_price;//支付的金额
	private String goods_name,//商品的名字
				   user_name,//用户的姓名
				   user_card,//用户身份证
				   user_phone,//用户的电话号码
				   user_code,//验证码
				   card_code,//银行卡号
				   method_pay;//支付方式
	
	private Tools m_tools;//自定义的网络类
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_money_layout03);
		initView();
	}

	public void initView() {
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);// 支付的金额
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);// 购买的商品名字
		tv_method_pay = (TextView) findViewById(R.id.tv_method_pay);// 支付方式
		Intent intent = getIntent();
		card_code = intent.getStringExtra("card_code");
		// Becomes 0 when the extra is missing.
		total_price = intent.getDoubleExtra("total_price", 0);
		goods_name = intent.getStringExtra("goods_name");
		user_name = intent.getStringExtra("user_name");
		user_card = intent.getStringExtra("user_card");
		user_phone = intent.getStringExtra("user_phone");
		user_code = intent.getStringExtra("user_code");
		method_pay = intent.getStringExtra("method_pay");
		// The price is joined as a double, so a value of 12.5 gives "应付金额：12.5元".
		tv_pay_price.setText( "应付金额：" + total_price + "元");
		tv_goods_name.setText(goods_name);// 购买的商品名字
		tv_method_pay.setText(method_pay);
		
		m_tools = Tools.getInstance();
		
	}
	
	
	//网络提交的json包
	public JSONObject pay_jsonPack() throws JSONException{
		JSONObject json = new JSONObject();
		//协议号
		json.put("proto", 100);
		// The shared user id from statics.Values.
		json.put("uid", Values.uid);
		json.put("", user_name);//用户的姓名
		json.put("", user_card);//用户身份证 
		json.put("", user_phone);//用户的电话号码
		json.put("", user_code);//验证码 
		json.put("", card_code);//银行卡号 
		json.put("", total_price);//支付的金额
		json.put("", method_pay);//支付方式
		return json;
	}
	//网络化处理类
	public class payTask extends AsyncTask<JSONObject, Integer, String>{

		@Override
		protected String doInBackground(JSONObject... params) {
			// Runs off the UI thread and uses only the first argument; any further objects are
			// ignored.
			return m_tools.GetResultNongtucode_Table(params[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
			
		}
		
	}
	

	public void GoBackThird(View v) {
		finish();
	}
}
