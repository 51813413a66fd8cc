package vallanor.shop.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 银联支付界面：显示子类写入 TextView 的接入说明，用商户后台为这笔订单给出的交易流水号(tn)
 * 调起支付控件，再显示控件返回的支付结果。
 */
public abstract class BaseActivity extends Activity {
	/** 支付控件的环境："00" 正式，"01" 测试 */
	private static final String mMode = "01";
	private TextView textView;

	public abstract void updateTextView(TextView textView);

	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mMode);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView = new TextView(this);
		updateTextView(textView);
		setContentView(textView);
		// 提交订单时商户后台返回的订单号就是交易流水号
		String tn = getIntent().getStringExtra("tn");
		if (tn == null || tn.length() == 0) {
			textView.append("\n\n未取得交易流水号，无法支付");
		} else {
			doStartUnionPayPlugin(this, tn, mMode);
		}
	}

	/**
	 * 支付控件在 "pay_result" 中返回 success、fail 或 cancel。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String result = data.getStringExtra("pay_result");
		String msg = "支付失败！";
		if ("success".equalsIgnoreCase(result)) {
			msg = "支付成功！";
		} else if ("cancel".equalsIgnoreCase(result)) {
			msg = "用户取消了支付";
		}
		textView.append("\n\n支付结果：" + msg);
	}
}
