/*
 * Stands in for the UnionPay payment plugin's screen (com.unionpay.uppay.PayActivity), a billing
 * service: it takes no payment and answers "fail" (unpaid) in "pay_result" at once. Only a test's own
 * call to answer(...) makes it give another answer.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String answer = "fail";

	/** For tests only. */
	public static void answer(String payResult) {
		answer = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
		finish();
	}
}
