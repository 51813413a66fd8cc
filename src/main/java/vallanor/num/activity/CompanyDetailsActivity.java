/*
 * Shows the company details layout and stores two launch extras: ilook goes into the shared
 * Values.ilook (default -1), and flag (default 1) stays on this instance. On the first Back press,
 * flag 4 reopens StoreHomeActivity and flag 9 reopens ShopCollectionStore, then this screen
 * finishes. Any other flag leaves Back to the default handling. Pausing resets Values.action to 0.
 */
package vallanor.num.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.tool.Tools;
import vallanor.shop.activity.ShopCollectionStore;
import vallanor.shop.fragmentaty.StoreHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

/**
 * Activity:店铺以及推荐店铺详细活动
 * 返回键按来源（flag）回到店铺首页或收藏店铺
 */

public class CompanyDetailsActivity extends FragmentActivity {

	private Tools m_tools;
	/**
	 * Source screen code: 4 returns to store home, 9 to collected stores, and any other value,
	 * including the default 1, takes the plain back path.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_vallanor_num_company_layout);
		// 设置切换动画，从右边进入，左边退出
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		m_tools = Tools.getInstance();
		/**
		 * 接收数据
		 * ilook 查看标记，flag 区分来源界面
		 */
		Intent intent = getIntent();
		// Written to shared static state, so other screens read the value this launch brought.
		Values.ilook=intent.getIntExtra("ilook", -1);
		flag=intent.getIntExtra("flag", 1);

	}

	/**
	 * Builds a request tagged proto 123 that sends Values.ployid under the key "polyid" together
	 * with Values.uid, both read at call time.
	 */
	public JSONObject getPath() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("proto", 123);
		json.put("polyid", Values.ployid);
		json.put("uid", Values.uid);

		return json;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}




	@Override
	protected void onPause() {

		super.onPause();
		// Cleared each time the screen leaves the foreground, whatever started it.
		Values.action = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		// Requiring repeat count 0 means holding Back does not start the target screen more than
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(flag==4){
				intent = new Intent(this, StoreHomeActivity.class);
				startActivity(intent);
				// 设置切换动画，从右边进入，左边退出
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				this.finish();
			}else if(flag==9){
				intent = new Intent(this, ShopCollectionStore.class);
				startActivity(intent);
				// 设置切换动画，从右边进入，左边退出
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				this.finish();
			}
			// Reset on every first Back press, whichever flag was given.
			Values.mark_detailintent = 0;
		}

		// For flags other than 4 and 9, this default handling is what closes the screen.
		return super.onKeyDown(keyCode, event);
	}
}
