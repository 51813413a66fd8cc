package com.main.base;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.VallanorMain;

import statics.Values;

/**
 * 各activity基类
 */
public abstract class IBaseActivity extends Activity{
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens VallanorMain and resets num_searchcode to 0 before this activity
		// finishes; the event is then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, VallanorMain.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			Values.num_searchcode = 0;
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
