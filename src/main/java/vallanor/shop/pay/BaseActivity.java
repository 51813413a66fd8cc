/*
 * Runs a payment screen in stages. onCreate shows the subclass's text, then takes a ready
 * transaction number from the "tn" extra, or posts an order built from the other extras through
 * CommitOrderTask to get one. startPay hands that number to the subclass's doStartUnionPayPlugin.
 * The payment control's answer returns through onActivityResult and is appended to the same
 * TextView.
 */
package vallanor.shop.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import vallanor.main.tool.Tools;

/**
 * 银联支付界面：显示子类写入 TextView 的接入说明，用商户后台为这笔订单给出的交易流水号(tn)
 * 调起支付控件，再显示控件返回的支付结果。
 */
public abstract class BaseActivity extends Activity {
	/** 支付控件的环境："00" 正式，"01" 测试 */
	private static final String mMode = "01";
	private TextView textView;
	private Tools tools = Tools.getInstance();

	public abstract void updateTextView(TextView textView);

	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mMode);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView = new TextView(this);
		// updateTextView runs before setContentView, so the subclass fills the view before it is
		// shown.
		updateTextView(textView);
		setContentView(textView);
		// 提交订单时商户后台返回的订单号就是交易流水号；调用方没有给出时，先把交来的订单提交给商户后台
		Intent intent = getIntent();
		if (intent.hasExtra("tn")) {
			startPay(intent.getStringExtra("tn"));
		} else {
			JSONObject order = new JSONObject();
			try {
				order.put("user_name", intent.getStringExtra("user_name"));
				order.put("user_phone", intent.getStringExtra("user_phone"));
				order.put("user_address", intent.getStringExtra("user_address"));
				order.put("goods_detail", intent.getStringExtra("user_detail"));
				// A missing total_price defaults to 0 and is sent as the string "0.0".
				order.put("goods_price", String.valueOf(intent.getDoubleExtra("total_price", 0)));
				order.put("goods_name", intent.getStringExtra("goods_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The network call runs off the main thread in doInBackground; onPostExecute then runs
			// on the main thread, where startPay can touch the view.
			new CommitOrderTask().execute(order);
		}
	}

	private void startPay(String tn) {
		// A null or empty number, whether it came from the extra or from CommitOrder, shows a
		// message instead of launching the plugin.
		if (tn == null || tn.length() == 0) {
			textView.append("\n\n未取得交易流水号，无法支付");
		} else {
			doStartUnionPayPlugin(this, tn, mMode);
		}
	}

	private class CommitOrderTask extends AsyncTask<JSONObject, Integer, String> {

		@Override
		protected String doInBackground(JSONObject... order) {
			return tools.CommitOrder(order[0]);
		}

		@Override
		protected void onPostExecute(String tn) {
			startPay(tn);
		}
	}

	/**
	 * 支付控件在 "pay_result" 中返回 success、fail 或 cancel。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent changes nothing on screen.
		if (data == null) {
			return;
		}
		String result = data.getStringExtra("pay_result");
		String msg = "支付失败！";
		// The compare ignores case; anything other than success or cancel, including a missing
		// value, counts as failure.
		if ("success".equalsIgnoreCase(result)) {
			msg = "支付成功！";
		} else if ("cancel".equalsIgnoreCase(result)) {
			msg = "用户取消了支付";
		}
		textView.append("\n\n支付结果：" + msg);
	}
}
