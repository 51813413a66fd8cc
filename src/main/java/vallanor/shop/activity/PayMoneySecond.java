/*
 * Second step of a card payment: the launching intent supplies the card name, card code, price and
 * goods name, and the screen collects the payer's name, ID number, phone and a verification code.
 * The code is read once from the IdentifyingCode singleton in initView and stays fixed for this
 * screen. Tapping the refresh button texts that code to the entered phone, and a receiver
 * registered on the first send resets the button label when a sent report arrives. GoToThird
 * checks the fields in order and forwards everything to PayMoneyThird, and onDestroy unregisters
 * the receiver.
 */
package vallanor.shop.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.List;

import vallanor.shop.pay.CardCodeVerify;
import vallanor.shop.pay.IdentifyingCode;

public class PayMoneySecond extends Activity {
	private TextView tv_pay_true, tv_bankCode;
	private EditText et_pay_name, et_pay_card, et_pay_myphone, et_pay_trueCode;
	private PendingIntent sendIntent;
	/**
	 * Static, so it is shared by every instance of this screen and overwritten by each onCreate.
	 */
	private static double total_price=0;
	private String card_name, goods_name, card_code;
	private ImageView vc_image;
	private String phone;
	private String getCode=null;/* 这里放的是通过验证码类生成的验证码 */
	private Button vc_shuaixi;
	// 发送方比较的数据
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	/**
	 * Stays null until the first send; notificationMethod treats a non-null value as already
	 * registered.
	 */
	private BroadcastReceiver sentReceiver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_money_layout02);
		// Must run before the setText calls below, because the TextView fields are null until
		// initView looks them up.
		initView();
		Intent intent = getIntent();
		card_name = intent.getStringExtra("card_name");
		card_code = intent.getStringExtra("card_code");
		// Falls back to 0 when the extra is absent.
		total_price = intent.getDoubleExtra("total_price", 0);
		goods_name = intent.getStringExtra("goods_name");
		tv_pay_true.setText(card_name);
		tv_bankCode.setText(card_code);
	}

	public void initView() {
		tv_pay_true = (TextView) findViewById(R.id.tv_pay_true01);
		tv_bankCode = (TextView) findViewById(R.id.tv_bankCode);
		et_pay_name = (EditText) findViewById(R.id.et_pay_name);
		et_pay_name.setInputType(InputType.TYPE_CLASS_TEXT);
		et_pay_card = (EditText) findViewById(R.id.et_pay_card);
		et_pay_myphone = (EditText) findViewById(R.id.et_pay_myphone);
		et_pay_trueCode = (EditText) findViewById(R.id.et_pay_trueCode);
		vc_image = (ImageView) findViewById(R.id.vc_image);
		vc_image.setImageBitmap(IdentifyingCode.getInstance().getBitmap());
		// The image is hidden, so the user gets the code only by SMS.
		vc_image.setVisibility(View.INVISIBLE);
		getCode = IdentifyingCode.getInstance().getCode();
		vc_shuaixi = (Button) findViewById(R.id.vc_shuaixi);
		vc_shuaixi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone number shows a toast and sends nothing.
				if(et_pay_myphone.getText().toString().trim()!=null&&!et_pay_myphone.getText().toString().trim().equals("")){
					phone =  et_pay_myphone.getText().toString().trim();
					sendSMS(phone, getCode);
				}else{
					Toast.makeText(PayMoneySecond.this, "您还没填写电话号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 跳转到第三个页面
	public void GoToThird(View v) {
		String name = et_pay_name.getText().toString().trim();
		String card = et_pay_card.getText().toString().trim();
		phone = et_pay_myphone.getText().toString().trim();
		String v_code = et_pay_trueCode.getText().toString().trim();

		// The name is checked first and must have at least two characters after trimming, so "A"
		// stops here with a toast.
		if (name != null && !name.equals("")) {
			if (name.length() < 2) {
				Toast.makeText(PayMoneySecond.this, "姓名不得少于两个字", Toast.LENGTH_SHORT).show();
			} else {
				if (card != null && !card.equals("")) {// 如果身份证号码不为空时

					// 身份证号码的验证部份
					if (card != null) {
						// A non-empty result ends the method with return, so the code check below
						// only runs for accepted ID numbers.
						String result = CardCodeVerify.IDCardValidate(card);
						if (!result.equals("")) {
							// 如果结果不为空页面则提示错误 result对应到对应的错误码
							Toast.makeText(PayMoneySecond.this, result,Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (v_code != null && !v_code.equals("")) {
						// This is an exact, case-sensitive comparison with the code fetched in
						// initView.
						if (!v_code.equals(getCode)) {
							Toast.makeText(PayMoneySecond.this, "验证码填写不正确",
									Toast.LENGTH_LONG).show();
						} else {
							// These extra keys are the ones PayMoneyThird.initView reads.
							Intent intent = new Intent(PayMoneySecond.this,
									PayMoneyThird.class);
							intent.putExtra("total_price", total_price);
							intent.putExtra("goods_name", goods_name);
							intent.putExtra("user_name", name);
							intent.putExtra("user_card", card);
							intent.putExtra("user_phone", phone);
							intent.putExtra("user_code", v_code);
							intent.putExtra("card_code", card_code);
							startActivity(intent);
						}
					} else {
						Toast.makeText(PayMoneySecond.this, "您还没有填写验证码",Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(PayMoneySecond.this, "您还没有填写身份证号",Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(PayMoneySecond.this, "您还没有填写姓名", Toast.LENGTH_SHORT).show();
		}
	}

	// 回到上一个页面
	public void GoBackSecond(View v) {
		finish();
	}

	public void sendSMS(String phoneNumber, String message) {
		vc_shuaixi.setText("发送中...");
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Request code 0 with the same action gives back an equal PendingIntent on every tap.
		sendIntent = PendingIntent.getBroadcast(PayMoneySecond.this, 0, sentIntent, 0);
		PayMoneySecond.this.sendBroadcast(sentIntent);
		SmsManager smsManager = SmsManager.getDefault();
		// send sms
		List<String> divideContents = smsManager.divideMessage(message);
		for (String text : divideContents) {
			smsManager.sendTextMessage(phoneNumber, null, text, sendIntent, null);
		}
		notificationMethod();
	}  

	   
	public void notificationMethod() {
		// one receiver serves every tap; onDestroy unregisters it
		if (sentReceiver != null) {
			return;
		}
		registerReceiver(sentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only RESULT_OK is handled, so any other result leaves the button showing
				// "发送中...".
				switch (getResultCode()) {
				case RESULT_OK:
					// 发送成功的操作
					vc_shuaixi.setText("获取验证码");
					Toast.makeText(PayMoneySecond.this, "短信发送成功", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));
	}

	@Override
	protected void onDestroy() {
		// The guard is needed because unregisterReceiver throws IllegalArgumentException for a
		// receiver that was never registered.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
		}
		super.onDestroy();
	}
}
