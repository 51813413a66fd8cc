/*
 * Shows one company in a pager with tabs. The company comes in the intent as the serializable
 * extra "mVallaNorEntity". The info page is always added; the shop page is added only when the
 * company status is "1". Tab checks and page swipes drive each other and set the title. The
 * favourite button posts protocol 436 and stores the answer in the "ilike" flag of the "login"
 * preferences, which also picks the button background. A back press with flag 4 or 9 opens the
 * store home or the store collection screen first.
 */
package vallanor.change.num.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.entity.VallanorAreaInfo;
import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;

import vallanor.change.num.fragment.CompanyInfoFragment;
import vallanor.change.num.fragment.CompanyShopFragment;
import vallanor.main.tool.Tools;
import vallanor.shop.activity.ShopCollectionStore;
import vallanor.shop.fragmentaty.StoreHomeActivity;

import org.json.JSONObject;

import statics.Values;

public class CompanyDetailsActivity extends FragmentActivity implements
		CompanyInfoFragment.onAsyncTaskFinishListener, ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private ViewPager vp;
	private RadioGroup rg;
	private TextView title;
	private ArrayList<Fragment> fragments;
	private int flag;
	private RadioButton rbInfo, rbShop, rbLocation;
	private VallanorAreaInfo mVallaNorNumber;
	private RadioButton collect;
	private SharedPreferences sp;

	/**
	 * The extras that open the company of a number, for starters that know only the number: the
	 * company as the map loaded it when it is there, else the number alone (status unknown).
	 */
	public static Bundle entityOf(String vallanor_num) {
		VallanorAreaInfo entity = new VallanorAreaInfo();
		entity.setVallanor_num(vallanor_num);
		// An empty status never equals "1", so a number not found on the map opens with the info
		// page only.
		entity.setStatus("");
		// Every entry is checked, so with duplicates the last match wins; a null number matches
		// none.
		for (VallanorAreaInfo info : Values.listVallanorAreaInfos) {
			if (vallanor_num != null && vallanor_num.equals(info.getVallanor_num())) {
				entity = info;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("mVallaNorEntity", entity);
		return bundle;
	}

	/**
	 * Needs extras carrying "mVallaNorEntity", as entityOf builds them.
	 */
	private void getVallaNorNumber() {
		Intent intent = getIntent();
		mVallaNorNumber = (VallanorAreaInfo) intent.getExtras().getSerializable(
				"mVallaNorEntity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initData, which picks the pages from this entity.
		getVallaNorNumber();
		setContentView(R.layout.kactivity_company_details);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		Intent intent = getIntent();
		Values.ilook = intent.getIntExtra("ilook", -1);
		// Defaults to 1; only 4 and 9 change what the back key does.
		flag = intent.getIntExtra("flag", 1);
		// Looked up before initData, which sets their visibility.
		rbInfo = (RadioButton) findViewById(R.id.rb_info);
		rbShop = (RadioButton) findViewById(R.id.rb_shop);
		rbLocation = (RadioButton) findViewById(R.id.rb_location);
		initData();
		initView();
	}

	private void initView() {
		vp = (ViewPager) findViewById(R.id.vp_company);
		rg = (RadioGroup) findViewById(R.id.rg_company);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("农图号企业");
		ViewPagerAdapter adapter = new ViewPagerAdapter(
				getSupportFragmentManager());
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
		rg.setOnCheckedChangeListener(this);
		this.findViewById(R.id.x_back).setOnClickListener(this);

		collect = (RadioButton) findViewById(R.id.tv_go);
		// Starts with sc0 when the stored flag says the item is already a favourite.
		if (sp.getBoolean("ilike", false)) {
			collect.setBackgroundResource(R.drawable.sc0);
		}

		collect.setOnClickListener(this);
	}

	/** 初始化碎片 **/
	private void initData() {
		fragments = new ArrayList<Fragment>();
		// With no entity the list stays empty, and the pager shows nothing.
		if (mVallaNorNumber != null) {
			fragments.add(new CompanyInfoFragment());
			// Location is always hidden here; shop comes back only for status "1".
			rbShop.setVisibility(View.INVISIBLE);
			rbLocation.setVisibility(View.INVISIBLE);
			if (mVallaNorNumber.getStatus().equals("1")) {
				fragments.add(new CompanyShopFragment());
				rbShop.setVisibility(View.VISIBLE);
			}
		}
		// Assigned here because initView reads sp, so initData must run first.
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Values.action = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, not key repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (flag == 4) {
				Intent intent = new Intent(this, StoreHomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

				finish();
			} else if (flag == 9) {
				Intent intent = new Intent(this, ShopCollectionStore.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();
			}
			// Reset for every back press, whatever the flag.
			Values.mark_detailintent = 0;
		}
		// The default back handling still runs after the extra navigation.
		return super.onKeyDown(keyCode, event);
	}

	// 修改标题文本
	@Override
	public void changeTitleText(String company) {
		// Callback from the info fragment: the title takes the text it passes.
		title.setText(company);
	}

	/**
	 * Pages come straight from fragments, so there are one or two of them.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Checking a tab fires onCheckedChanged, which also sets the title for that page.
		switch (position) {
		case 0:
			rg.check(R.id.rb_info);
			break;
		case 1:
			rg.check(R.id.rb_shop);
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_info:
			vp.setCurrentItem(0);
			title.setText("农图号企业");
			break;
		case R.id.rb_shop:
			// Page 1 exists only when the shop page was added.
			vp.setCurrentItem(1);
			title.setText("企业商城");
			break;
		// The location tab only shows a notice; the pager stays where it is.
		case R.id.rb_location:
			Toast.makeText(this, "位置功能暂未开放", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.x_back:
			finish();
			break;

		case R.id.tv_go:

			System.out.println("----收藏");
			// Until the server answers, the button keeps the background of the stored state; the
			// answer then sets it.
			if (sp.getBoolean("ilike", false)) {
				collect.setBackgroundResource(R.drawable.sc0);
			} else {
				collect.setBackgroundResource(R.drawable.sc1);
			}

			try {
				/**
				 * 用任务
				 */
				new L_MyTask().execute(JSonPack());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * 收藏提交协议
	 * **/
	public JSONObject JSonPack() throws Exception {
		JSONObject json = new JSONObject();
		// Protocol 436 sends the user id and the number of the company shown.
		json.put("proto", 436);
		json.put("uid", Values.uid);
		json.put("vallanor_num", mVallaNorNumber.getVallanor_num());
		return json;

	}

	/** 收藏提交结果解析 **/
	public class L_MyTask extends AsyncTask<JSONObject, Integer, String> {

		// 重写doInBackground方法(执行后台耗时操作)
		protected String doInBackground(JSONObject... params) {
			// Runs off the UI thread and returns the raw reply, or whatever GetResult gives on
			// failure.
			String result = Tools.getInstance().GetResult(params[0],
					CompanyDetailsActivity.this);
			System.out.println(result + "-----收藏结果");
			return result;
		}

		// 重写onPostExecute方法(后台任务执行完成后更新UI)
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Answer codes: 1 stores true with sc0, 2 stores false with sc1, 3 and 0 only show a
			// toast, and any other code changes nothing.
			SharedPreferences.Editor data = sp.edit();

			try {
				// A null or non-JSON reply throws here; it is caught, and the flag and button stay
				// unchanged.
				JSONObject json = new JSONObject(result);

				/**
				 * 收藏成功
				 */
				if (json.getInt("ret") == 1) {

					Toast.makeText(CompanyDetailsActivity.this, "收藏成功",
							Toast.LENGTH_LONG).show();
					data.putBoolean("ilike", true);
					// commit writes the flag before returning, so the next tap reads the new
					// state.
					data.commit();
					collect.setBackgroundResource(R.drawable.sc0); 

				}

				else if (json.getInt("ret") == 2) {
					Toast.makeText(CompanyDetailsActivity.this, "您已取消收藏",
							Toast.LENGTH_LONG).show();

					data.putBoolean("ilike", false);
					data.commit();
					collect.setBackgroundResource(R.drawable.sc1); 
				}

				else if (json.getInt("ret") == 3) {

					Toast.makeText(CompanyDetailsActivity.this, "出现异常",
							Toast.LENGTH_LONG).show();
				}
				// 收藏失败
				else if (json.getInt("ret") == 0) {

					Toast.makeText(CompanyDetailsActivity.this, "收藏失败",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
