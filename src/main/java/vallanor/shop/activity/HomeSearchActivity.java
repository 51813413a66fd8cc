/*
 * Runs a goods search screen with a cloud of hot keywords. onCreate loads the keywords on a worker
 * thread and posts message 11, which fills the KeywordsFlow from the static keyword list when
 * COUNT is nonzero. Tapping a keyword only copies it into the search box. The search icon or the
 * keyboard search action start MyThread, which stores ShopService.getSearchData results in list
 * and posts 22 to show them with a highlighted header, or 33 on error. Tapping a result opens
 * GoodsDetail with a url built from that item's gid.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vallanor.shop.adapter.HomeSearchAdp;
import vallanor.shop.been.CategrayBean;
import vallanor.shop.fragmentaty.StoreHomeActivity;
import vallanor.shop.service.ShopService;
import vallanor.shop.utils.KeywordsFlow;

import statics.Values;

/**
 * 搜索功能的实现
 * 
 */
@SuppressLint("HandlerLeak")
public class HomeSearchActivity extends Activity implements View.OnClickListener {

	// 定义变量
	private ListView search_listview;

	/**
	 * A fresh list is made before each search, the worker thread replaces it, and the main thread
	 * reads it when message 22 arrives.
	 */
	private List<CategrayBean> list = new ArrayList<CategrayBean>();
	private ProgressBar pb_recommend_progress;
	private ImageView iv_recommend_bacground;
	private EditText et_location_search;
	private KeywordsFlow keywordsFlow;
	/**
	 * Source for the keyword cloud in feedKeywordsFlow, which picks from it at random.
	 */
	public static List<String> keyword = new ArrayList<String>();
	private TextView tv_search_head;
	private String keywords;
	private String keyWords;
	/**
	 * Shown as the result count in the header built for message 22.
	 */
	public static int count;
	private int gid;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22:
				keywordsFlow.setVisibility(View.INVISIBLE);
				pb_recommend_progress.setVisibility(View.INVISIBLE);
				iv_recommend_bacground.setVisibility(View.INVISIBLE);
				search_listview.setVisibility(View.VISIBLE);
				String key = et_location_search.getText().toString().trim();
				// "查找关于”" is 5 characters, so the key starts at index 5. "“的信息共有”" adds 7 more, so
				// the count starts at length+12. For key "苹果" (length 2) and count 25, the key
				// spans 5–7 and only the "2" at 14–15 turns red.
				String str = "查找关于”"+key + "“的信息共有”"+count+"”条";
				int length = key.length();
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(
						Color.RED);
				ForegroundColorSpan redSpan_number = new ForegroundColorSpan(
						Color.RED);
				builder.setSpan(redSpan, 5, length + 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpan_number, length + 12, length + 13,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_search_head.setText(builder);
				// An empty result sets an empty adapter too, so no earlier rows stay.
				search_listview.setAdapter(new HomeSearchAdp(
						HomeSearchActivity.this,
						R.layout.shop_search_item, list));
				break;
			// The keyword cloud and any earlier result list keep their visibility.
			case 33:
				// the search failed: the progress goes and the user is told
				pb_recommend_progress.setVisibility(View.INVISIBLE);
				iv_recommend_bacground.setVisibility(View.INVISIBLE);
				Toast.makeText(HomeSearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				System.out.println(result + "商城搜索的结果");
				// feedKeywordsFlow calls nextInt(keyword.size()), so this path needs a non-empty
				// keyword list whenever COUNT is nonzero.
				if (COUNT != 0) {
					keywordsFlow.setDuration(8001L);
					feedKeywordsFlow(keywordsFlow, keyword);
					keywordsFlow.go2Show(1);
				} else {
					// Both branches show the same toast, so the result check does not change what
					// the user sees.
					if(result!=null&&!result.equals("{}")){
						Toast.makeText(HomeSearchActivity.this,
								"当下地区无热门搜索", Toast.LENGTH_SHORT).show();	
					}else{
						Toast.makeText(HomeSearchActivity.this,
								"当下地区无热门搜索", Toast.LENGTH_SHORT).show();	
					}
				}
				break;
			}
		};
	};
	public static int COUNT = 0;
	public static String result = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_heme_search_aty);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		initView();
		new Thread(new Runnable() {
			public void run() {
				// 加载热门搜索关键词
				try {
					// The return value is ignored. If this throws, message 11 is never posted and
					// no keyword cloud appears.
					ShopService.getKeyWords();
					handler.sendMessage(handler.obtainMessage(11));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// A tapped keyword only fills the box. The search starts when the user presses search.
		keywordsFlow.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof TextView) {
					keywords = ((TextView) v).getText().toString();
					et_location_search.setText(keywords);
				}
			}
		});
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(HomeSearchActivity.this,
						GoodsDetail.class);
				// gid is never assigned in this class, so this extra is 0; the tapped item's own
				// gid goes into the url instead.
				intent.putExtra("gid", gid);
				intent.putExtra("url", "http://shop.example/index.php?m=mall&c=goods&a=init&gid=" + ((CategrayBean) parent.getItemAtPosition(position)).gid);
				// 往intent装入数据，来源的标志flag=6
				intent.putExtra("flag", Values.FLAG_SEARCH);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		et_location_search.setOnEditorActionListener(new EditorActionListener());	}

	// 初始化控件方法
	private void initView() {
		search_listview = (ListView) findViewById(R.id.search_listview);
		pb_recommend_progress = (ProgressBar) findViewById(R.id.pb_recommend_progress);
		iv_recommend_bacground = (ImageView) findViewById(R.id.iv_recommend_bacground);
		tv_search_head = (TextView) findViewById(R.id.tv_search_head);
		et_location_search = (EditText) findViewById(R.id.et_shop_01);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsfolw);
		findViewById(R.id.img_search_back).setOnClickListener(this);
		findViewById(R.id.iv_search_keywords).setOnClickListener(this);
	}

	private Thread thread;

	/**
	 * Draws 10 words at random with replacement, so a word can appear more than once.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			List<String> keyword) {
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			int ran = random.nextInt(keyword.size());
			keywordsFlow.feedKeyword(keyword.get(ran));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back by opening StoreHomeActivity and finishing this screen.
		case R.id.img_search_back:
			Intent intent = new Intent(HomeSearchActivity.this,
					StoreHomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.iv_search_keywords:
			keyWords = et_location_search.getText().toString().trim();
			// The trimmed text is checked, so a query of only spaces starts no search.
			if (!keyWords.equals("")) {
				list = new ArrayList<CategrayBean>();
				pb_recommend_progress.setVisibility(View.VISIBLE);
				iv_recommend_bacground.setVisibility(View.VISIBLE);
				// Each tap starts a new thread without stopping an earlier one, and each thread
				// posts its own 22 or 33 message.
				thread = new Thread(new MyThread());
				thread.start();
			}
			break;
		}
	}

	// 执行搜索的子线程
	private class MyThread implements Runnable {
		public void run() {
			// The box is read when the thread runs, so that text is what gets searched.
			String value = et_location_search.getText().toString().trim();
			try {
				// The progress and background views are handed to the service along with the
				// query.
				list = ShopService.getSearchData(value,
						pb_recommend_progress, iv_recommend_bacground);
				handler.sendMessage(handler.obtainMessage(22));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(33));
			}
		}
	}

	/**
	 * 监听系统返回键，回到商城首页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not repeats, opens StoreHomeActivity and finishes. super
		// still runs afterwards for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(HomeSearchActivity.this,
					StoreHomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_out,
					R.anim.push_left_in);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class EditorActionListener implements TextView.OnEditorActionListener {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean flag = false;
			// Only the search action is consumed, with true. Other editor actions return false and
			// keep their default behaviour.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				((InputMethodManager) et_location_search.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				// Same start-up steps as the search icon in onClick, so a change to one should be
				// made in both.
				keyWords = et_location_search.getText().toString().trim();
				if (!keyWords.equals("")) {
					list = new ArrayList<CategrayBean>();
					pb_recommend_progress.setVisibility(View.VISIBLE);
					iv_recommend_bacground.setVisibility(View.VISIBLE);
					thread = new Thread(new MyThread());
					thread.start();
				}
				flag = true;
			}
			return flag;
		}
	}
}
