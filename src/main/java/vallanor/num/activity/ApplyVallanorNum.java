/*
 * Shows the application screen. Its one button opens a fixed portal web address through whatever
 * app handles ACTION_VIEW for it. The layout's back handler and the hardware Back key both close
 * the screen.
 */
package vallanor.num.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.main.GuoGuoVallaNor.R;

public class ApplyVallanorNum extends Activity{
	
	/**
	 * The only button on the screen; it opens the external portal page.
	 */
	private Button btn_jionus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_vallanor_num);
		/** 设置切换动画，从右边进入，左边退出 */

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		btn_jionus = (Button)findViewById(R.id.btn_jionus);
		btn_jionus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.vendor.example:8080/portal/login.jsp");
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
				// Applies the same slide animation when the browser screen is launched.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}
		});
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it just closes this screen.
	 */
	public void onGoBackApply(View v){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back has no break, so it falls into default's break; super.onKeyDown still runs after
		// finish().
		case KeyEvent.KEYCODE_BACK:
			finish();
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
