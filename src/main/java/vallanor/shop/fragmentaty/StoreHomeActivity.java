/*
 * Hosts the shop's main screen, where a radio-button bar swaps four tab fragments in and out of
 * one container. onCreate builds all four fragments once and first shows either the profile tab or
 * the home tab, depending on the "user" extra. Each checked button then replaces the container's
 * content with the matching fragment. Back needs two presses within three seconds to leave, and
 * the exit clears the shared goods list. Static fields expose the running activity to other code.
 */
package vallanor.shop.fragmentaty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import vallanor.shop.fragment.CooperateFrag;
import vallanor.shop.fragment.ShopingBus;
import vallanor.shop.fragment.ShoppingMyInfo;
import vallanor.shop.fragment.StoreHomeFragment;
import vallanor.shop.utils.ImageUtils;

import statics.Values;

/**
 * 商城主界面 主tab
 */
@SuppressLint("ValidFragment")
public class StoreHomeActivity extends FragmentActivity implements OnCheckedChangeListener {
	/**
	 * 返回键点击时间监听
	 */
	private long firstTime = 0;
	private RadioGroup bt_group;
	private FragmentManager mfm;
	private FragmentTransaction mft;
	private Fragment homeFrag, shoppingFrag, mineFrag, cooperateFrag;

	/**
	 * Read from the "user" extra; when true, the screen opens on the profile tab instead of home.
	 */
	private boolean isdisplayUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_storehome_aty);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		initView();
		ImageUtils.initImageLoader(this);
		instance = this;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle)
			isdisplayUser = bundle.getBoolean("user");

		// The same four instances are reused by every later tab switch instead of being recreated.
		homeFrag = new StoreHomeFragment(this);
		cooperateFrag = new CooperateFrag(this);
		shoppingFrag = new ShopingBus();
		mineFrag = new ShoppingMyInfo();

		mfm = getSupportFragmentManager();
		mft = mfm.beginTransaction();
		if (isdisplayUser) {
			// The container is empty on creation, so add is used here, while tab switches use
			// replace.
			mft.add(R.id.store_layout, mineFrag);
		} else {
			mft.add(R.id.store_layout, homeFrag);
		}
		mft.commit();
		storeActivity = this;
	}

	public static StoreHomeActivity instance;

	public static FragmentActivity storeActivity = null;

	private void initView() {

		bt_group = (RadioGroup) findViewById(R.id.bt_group);
		bt_group.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.bt_sotre_home:
			// Each switch starts a new transaction because a committed one cannot be committed
			// again.
			mft = mfm.beginTransaction();
			mft.replace(R.id.store_layout, homeFrag);
			mft.commit();
			break;
		case R.id.bt_sotre_cooperate:
			mft = mfm.beginTransaction();
			mft.replace(R.id.store_layout, cooperateFrag);
			mft.commit();
			break;
		case R.id.bt_sotre_shopping:
			mft = mfm.beginTransaction();
			mft.replace(R.id.store_layout, shoppingFrag);
			mft.commit();
			break;
		case R.id.bt_sotre_mine:
			mft = mfm.beginTransaction();
			mft.replace(R.id.store_layout, mineFrag);
			mft.commit();
			break;
		}
	}

	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// A press at 0 ms shows the hint, a press at 2500 ms exits, and a press at 3500 ms
			// shows the hint again and restarts the window.
			if (secondTime - firstTime > 3000) {
				Toast.makeText(this, "再按一次返回键退出商城", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				// After clearing and finishing, control still falls through to the superclass
				// handler.
				Values.listgoods.clear();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shared action value is reset to 0 on every pause.
		Values.action = 0;
	}

}
