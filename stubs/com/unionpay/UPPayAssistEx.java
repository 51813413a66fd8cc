/*
 * Stands in for the UnionPay payment plugin's entry class (UPPayAssistEx.jar), a billing service:
 * startPay opens the stand-in plugin screen (uppay.PayActivity), which pays nothing.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	/** Request code under which the plugin's answer comes back to the caller's onActivityResult. */
	public static final int REQUEST_CODE = 10;

	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", orderInfo)
				.putExtra("mode", mode), REQUEST_CODE);
		return 0;
	}
}
