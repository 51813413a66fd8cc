/*
 * Lets the user pick a payment method from a popup and type a card number, then forwards the buyer
 * and order data to APKActivity. initView reads the order extras and wires the method row. onClick
 * opens the popup, and the option taps set the method label that GoToSecond later compares.
 * GoToSecond checks that a method is chosen and the card length is valid; only "银联支付" starts
 * APKActivity.
 */
package vallanor.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import vallanor.shop.pay.APKActivity;
import vallanor.shop.pay.BankInfo;

public class PayMoneyFirst extends Activity implements OnClickListener{
	private EditText edittext_handcode;//手输卡号
	private TextView pay_first_line;//选择的支付方式
	private ImageView iv_qiehuan;//转换的图标
	private ImageView iv_bank_pic;//银行图标
	private RelativeLayout rl_pay;
	private PopupWindow myWindow;
	
	private String user_name;
	private String user_phone;
	private String user_address;
	private String user_detail;
	/**
	 * Static, so the value is shared across instances; initView overwrites it each time the screen
	 * is created.
	 */
	private static double total_price=0;
	private String goods_name;
	private String method_pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_money_layout01);
		initView();
	}

	//跳到支付确认
	public void GoToSecond(View v){
		// The label still holding its placeholder text means no option was tapped yet.
		if(pay_first_line.getText().toString().trim().equals("请选择支付方式")){
			Toast.makeText(PayMoneyFirst.this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
		}else{
			//判断卡号输入的合不合法
			if(edittext_handcode.getText().toString().trim().equals("")){
				if(edittext_handcode.getText().toString().trim().equals("")){
					Toast.makeText(PayMoneyFirst.this,"请输入银行卡号", Toast.LENGTH_LONG).show();
				}
			}else{
				// Card number length must be 16 to 19 characters inclusive; 15 or 20 characters
				// give the error toast.
				if(edittext_handcode.getText().toString().trim().length() < 16 || 
						edittext_handcode.getText().toString().trim().length() >19){
					Toast.makeText(PayMoneyFirst.this,"请输入正确的银行卡号", Toast.LENGTH_LONG).show();
				}else{
					String card_code=edittext_handcode.getText().toString().trim();//用户输入的卡号
					char[] cardNumber = card_code.toCharArray();
					
					// The bank name lookup result is only printed to standard output.
					String card_name=BankInfo.getNameOfBank(cardNumber, 0);
					System.out.println(card_name+"是什么银行的啊");
					method_pay=pay_first_line.getText().toString().trim();
					// "支付宝" and "微信支付" pass validation but start nothing.
					if(method_pay.equals("银联支付")){
						 Intent intent=new Intent(PayMoneyFirst.this,APKActivity.class);
						 intent.putExtra("user_name", user_name);
						 intent.putExtra("user_phone", user_phone);
						 intent.putExtra("user_address", user_address);
						 intent.putExtra("user_detail",user_detail);
						 intent.putExtra("total_price", total_price);
						 intent.putExtra("goods_name", goods_name);
						 intent.putExtra("method_pay", method_pay);
						 startActivity(intent);
					}
				}
			
			}
		}
		
		
	}
	
	//返回按钮
	public void goBackFirst(View v){
		//直接销毁
		finish();
	}
	/**
	 * 付款方式选择框
	 */
	public void PopupWindowPay() {
		// The three option views get this activity as their click listener, so their taps reach
		// onClick.
		View contentView = this.getLayoutInflater().inflate(R.layout.popup_pay_choice,null);
		TextView tv_pay_yinlian=(TextView) contentView.findViewById(R.id.tv_pay_yinlian);
		TextView tv_pay_zhifubao=(TextView) contentView.findViewById(R.id.tv_pay_zhifubao);
		TextView tv_pay_weixin=(TextView) contentView.findViewById(R.id.tv_pay_weixin);
		tv_pay_yinlian.setOnClickListener(this);
		tv_pay_zhifubao.setOnClickListener(this);
		tv_pay_weixin.setOnClickListener(this);
		
		// Full width, wrapped height, focusable; it drops down under the method row rl_pay.
		myWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		myWindow.setBackgroundDrawable(new BitmapDrawable());
		myWindow.showAsDropDown(rl_pay);
	}
	public void initView() {
		Intent intent=getIntent();
		// Missing extras give 0 for total_price and null for the strings.
		total_price=intent.getDoubleExtra("total", 0);
		goods_name=intent.getStringExtra("name");
		user_name=intent.getStringExtra("user_name");
		user_phone=intent.getStringExtra("user_phone");
		
		user_address=intent.getStringExtra("user_address");
		user_detail=intent.getStringExtra("user_detail");
	  
		edittext_handcode=(EditText) findViewById(R.id.view_pay_02);
		pay_first_line=(TextView) findViewById(R.id.pay_first_line);
		iv_qiehuan=(ImageView) findViewById(R.id.iv_qiehuan);
		iv_bank_pic=(ImageView) findViewById(R.id.iv_bank_pic);
		rl_pay=(RelativeLayout) findViewById(R.id.rl_pay_item1);
		// Only the row is wired here; the option listeners exist only once PopupWindowPay has run.
		rl_pay.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_pay_item1:
			// The switch icon is hidden while the popup is open and shown again when an option is
			// picked.
			iv_qiehuan.setVisibility(View.INVISIBLE);
			PopupWindowPay();
			break;
		case R.id.tv_pay_yinlian:
			iv_qiehuan.setVisibility(View.VISIBLE);
			iv_qiehuan.setImageResource(R.drawable.qiehuan);
			pay_first_line.setText("银联支付");
			iv_bank_pic.setImageResource(R.drawable.yinlian);
			// myWindow is always set here, since these option views exist only inside the popup.
			myWindow.dismiss();
			break;
		case R.id.tv_pay_zhifubao:
			iv_qiehuan.setVisibility(View.VISIBLE);
			iv_qiehuan.setImageResource(R.drawable.qiehuan);
			pay_first_line.setText("支付宝");
			iv_bank_pic.setImageResource(R.drawable.zhifubao);
			myWindow.dismiss();
			break;
		case R.id.tv_pay_weixin:
			iv_qiehuan.setVisibility(View.VISIBLE);
			iv_qiehuan.setImageResource(R.drawable.qiehuan);
			pay_first_line.setText("微信支付");
			iv_bank_pic.setImageResource(R.drawable.weixin);
			myWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
