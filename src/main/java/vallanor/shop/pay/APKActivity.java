/*
 * Shows UnionPay integration notes in a text view and starts the UnionPay payment control with a
 * transaction number and a mode.
 */
package vallanor.shop.pay;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

public class APKActivity extends BaseActivity{

	@Override
	public void updateTextView(TextView textView){
		String text ="接入指南：\n1:拷贝sdk目录下的UPPayAssistEx.jar到libs目录下\n2:获取tn后通过UPPayAssistEx.startPay(...)方法调用控件";
		textView.setText(text);
	}

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mMode) {
		UPPayAssistEx.startPay(activity, null, null, tn, mMode);
	}	
}
