/*
 * Runs a place search screen: the typed key is normalized and checked, sent as a word request, and
 * the reply is either handed straight back to the calling activity or paged through in the list.
 * On start the list shows stored search history through SearchAdapter. Once results arrive it
 * switches to MyAdapter, which draws the current result followed by one row per class fetched by
 * getClassName on every onResume. templateSearchs, ntSearchs, currentShowItem and maxItemCount
 * form the shared paging state that showSearchData, next_page and last_page rebuild. Picking a
 * result returns it with result code RESULT_FIRST_USER + 1, while a class row or the alert link
 * opens VallanorNumTableActivity for the shown area.
 */
package vallanor.main.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.entity.AreaId;
import com.elrenix.entity.VallaNorClass;
import com.elrenix.entity.VallaNorClassList;
import com.elrenix.entity.VallaNorSearch;
import com.elrenix.entity.VallaNorSearchList;
import com.elrenix.entity.RequestByWords;
import com.elrenix.entity.ResVallaNorClass;
import com.elrenix.entity.ResVallaNorCompanyList;
import com.elrenix.http.HttpCommon;
import com.elrenix.http.IResult;
import com.elrenix.http.Utils;
import com.main.GuoGuoVallaNor.R;
import com.main.db.dao.SearchDao;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vallanor.add.voice.util.VoiceUtil;
import vallanor.add.voice.view.DeleteSearchTextView;
import vallanor.add.voice.view.VoiceEditText;
import vallanor.change.entity.Search;
import vallanor.change.num.adapter.SearchAdapter;
import vallanor.main.VallanorMain;
import vallanor.main.tool.Search_Tools;
import vallanor.main.tool.Tools;
import vallanor.num.activity.VallanorNumTableActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import statics.Values;

public class SearchPolygon extends Activity {

	/**
	 * Set to 1 whenever this screen is created; being public static, it stays set after the
	 * activity finishes and is readable without an instance.
	 */
	public static int finishcode = 0;

	private ListView listview;
	private String infor;
	private int index = 0;
	private List<Map<String, Object>> list1_item = null;
	private String Search_Server_IP = vallanor.change.util.UrlUtil.Num_Server_IP;
	public boolean startSearch = false;
	private Tools tools;
	private Search_Tools seatools;
	private SearchAdapter mAdapter;
	private TextView tv_index;
	private ProgressBar pb;
	private ImageView search_progressbar_bg;
	private Button btn_last;
	private Button btn_next;
	private View pages;
	/**
	 * Full result list from the latest successful search; null until the first reply, and each
	 * page copies its one result row from here.
	 */
	private List<VallaNorSearch> ntSearchs = null;
	/**
	 * Class rows appended under every result page; starts empty and is replaced by getClassName's
	 * reply, so pages built before that reply show no class rows.
	 */
	private List<VallaNorClass> vallaNorSearchLists = new ArrayList<VallaNorClass>();
	/**
	 * Index into ntSearchs of the result on screen; initSearchData resets it to 0 for each new
	 * reply.
	 */
	private int currentShowItem = 0;
	/**
	 * Size of ntSearchs once results are shown, 0 before; paging forward stops at maxItemCount -
	 * 1.
	 */
	private int maxItemCount = 0;
	// listview should be displayed
	private List<VallaNorSearch> templateSearchs = new ArrayList<VallaNorSearch>();
	/**
	 * Key produced by Search_Tools.getAddress from the trimmed input; it is also the words saved
	 * to history.
	 */
	private String pkey;
	/**
	 * Digit count written by getPcode and read by InputCode; A_BGO zeroes it before each search so
	 * counts never add up across searches.
	 */
	private int pcodecheck;
	private LayoutInflater inflater;
	private int polyid;
	private List<Search> mSearchs;
	private SearchDao dao;
	/**
	 * Adapter over templateSearchs that replaces the history adapter once results are shown.
	 */
	private MyAdapter mAdapterStart;
	private DeleteSearchTextView deleteTv;
	private VoiceUtil voice;

	private VoiceEditText mResultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vallanor_num_search_polygon_layout);

		finishcode = 1;

		// initData must run before initViews, which reads mSearchs to choose the history header
		// and attaches mAdapter.
		initData();
		initViews();
		seatools = Search_Tools.getInstance();
		tools = Tools.getInstance();

		initVoice();
	}

	private void initData() {
		dao = new SearchDao(this);
		// The list returned by query(-1) feeds both the header text in initViews and mAdapter.
		mSearchs = dao.query(-1);
		mAdapter = new SearchAdapter(mSearchs, this);

		mAdapterStart = new MyAdapter();
	}

	private void initViews() {
		deleteTv = (DeleteSearchTextView) findViewById(R.id.search_delete);
		deleteTv.setActivity(this);
		// The header tells whether history is empty, and the clear icon appears only when there is
		// something to delete.
		if (mSearchs.size() <= 0) {
			deleteTv.setText("暂无搜索历史");
			deleteTv.setClearIconVisible(false);
		} else {
			deleteTv.setText("您的搜索历史为:");
			deleteTv.setClearIconVisible(true);
		}

		pages = (View) findViewById(R.id.list_page);
		// The pager stays hidden until showSearchData finds more than one result.
		pages.setVisibility(View.INVISIBLE);

		btn_last = (Button) findViewById(R.id.lastbutton);
		btn_next = (Button) findViewById(R.id.nextbutton);

		// Both page buttons start disabled; showSearchData, next_page and last_page enable them as
		// the position allows.
		btn_last.setClickable(false);
		btn_next.setClickable(false);

		tv_index = (TextView) findViewById(R.id.page_index);
		pb = (ProgressBar) findViewById(R.id.progressbar);
		search_progressbar_bg = (ImageView) findViewById(R.id.search_progressbar_bg);

		pb.setVisibility(View.INVISIBLE);
		search_progressbar_bg.setVisibility(View.INVISIBLE);
		listview = (ListView) findViewById(R.id.listView_abcd);
		mResultText = (VoiceEditText) findViewById(R.id.et_location_01);
		mResultText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 搜索按钮
				boolean handled = false;
				// Only the keyboard's search action starts a search; returning false for other
				// actions leaves them to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mResultText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					A_BGO(v);

					handled = true;
				}
				return handled;
			}

		});
		// History is shown first; the result adapter replaces it in showSearchData and the paging
		// methods.
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Clicks are ignored while no result page is built, as with the history list
				// before any search returns results.
				if (templateSearchs == null || templateSearchs.size() <= 0) {
					return;
				}

				VallaNorSearch ntm = templateSearchs.get(position);

				// Class rows carry their class id as the view tag set in MyAdapter.getView; it
				// goes out as classid together with the area of the result at index 0.
				if (ntm != null && ntm.isClass()) {

					String classId = (String) view.getTag();
					ntm.getAreaid();
					Intent intent = new Intent(SearchPolygon.this,
							VallanorNumTableActivity.class);
					AreaId tempAreaId = new AreaId();
					// the current search result is always the first entry
					tempAreaId.setAreaid(templateSearchs
							.get(0).getAreaid());
					Bundle bundle = new Bundle();
					bundle.putSerializable("tempAreaId", tempAreaId);
					bundle.putString("classid", classId);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				} else {

					// Tapping the result row returns the shown result the same way httpResult does
					// for a single match, without a vallanor_num extra.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					AreaId areaId = new AreaId();
					areaId.setAreaid(ntSearchs.get(currentShowItem).getAreaid());
					bundle.putSerializable("areaid", areaId);
					bundle.putString("address",
							ntSearchs.get(currentShowItem).getArea_name());
					intent.putExtras(bundle);
					// Activity.RESULT_FIRST_USER is 1, so the caller sees result code 2 here, as
					// in every setResult call of this screen.
					setResult(Activity.RESULT_FIRST_USER + 1, intent);
					finish();

				}
			}
		});

	}

	private void getClassName() {
		pb.setVisibility(View.VISIBLE);
		search_progressbar_bg.setVisibility(View.VISIBLE);
		// The progress overlay stays up while the class list loads; success replaces
		// vallaNorSearchLists, failure keeps the previous list.
		HttpCommon.getVallanorAllClass(this, new IResult<ResVallaNorClass>() {

			@Override
			public void httpResult(ResVallaNorClass response) {
				pb.setVisibility(View.INVISIBLE);
				search_progressbar_bg.setVisibility(View.INVISIBLE);
				VallaNorClassList mVallaNorSearchList = (VallaNorClassList) response.getData();
				vallaNorSearchLists = mVallaNorSearchList.getNt();
			}

			@Override
			public void httpFalid() {
				pb.setVisibility(View.INVISIBLE);
				search_progressbar_bg.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void initVoice() {
		mResultText = (VoiceEditText) findViewById(R.id.et_location_01);
		mResultText.setActivity(this);
		voice = new VoiceUtil(this, mResultText);
	}

	/**
	 * 开始语音输入
	 */
	public void startVoice() {
		voice.startVoice();
	}

	/**
	 * 删除历史表
	 */
	public void deleteTable() {
		dao.delete(SearchDao.DELETE_ALL);
		// Rerunning initData and initViews makes the header read as empty and puts the now empty
		// history adapter back on the list.
		initData();
		initViews();
	}

	/**
	 * 清除输入框内容
	 * 
	 * @param v
	 */
	public void clearn_infor(View v) {
		mResultText.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the class list is fetched again each time the screen comes back
		// to the front.
		getClassName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving this screen always sets Values.action to 1; onBack sets it to 0 before starting
		// VallanorMain.
		Values.action = 1;
	}

	// counts the digits in pkey; true when there are at least 3
	public boolean getPcode() {
		boolean result = false;
		String bkey = "1234567890";

		for (int i = 0; i < pkey.length(); i++) {
			char check = pkey.charAt(i);
			for (int k = 0; k < bkey.length(); k++) {

				if (check == bkey.charAt(k)) {
					// Example: after A_BGO zeroed it, pkey "12a45" leaves pcodecheck at 4.
					pcodecheck++;
				}
			}
		}
		// The two tests reduce to pcodecheck >= 3; on failure the count is zeroed, on success it
		// is kept for InputCode.
		if (pcodecheck >= 6 || pcodecheck >= 3) {
			result = true;
		} else {
			pcodecheck = 0;
		}
		return result;
	}

	public JSONObject getjsonSingle() {

		JSONObject json = new JSONObject();

		try {
			// Drops the first character of pkey before URL-encoding it as UTF-8, e.g. "x123"
			// becomes "123"; an empty pkey makes substring throw, which is caught and printed, so
			// the returned object then holds neither key.
			json.put("pkey",
					URLEncoder.encode(pkey.substring(1, pkey.length()), "UTF-8"));
			json.put("proto", 110);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	public void onBack(View v) {

		// These flags are set before VallanorMain starts so it can read them when it comes up.
		Values.action = 0;
		Values.search_action = 1;
		Intent intent = new Intent(this, VallanorMain.class);
		startActivity(intent);
		finish();
	}


	public void quxiao(View v) {
		mResultText.setText("");
	}


	/**
	 * Callback for the word search started in searchData; its success path chooses between
	 * returning at once and showing the paged list.
	 */
	private IResult<ResVallaNorCompanyList> iResult = new IResult<ResVallaNorCompanyList>() {

		@Override
		public void httpResult(ResVallaNorCompanyList response) {

			VallaNorSearchList mVallaNorSearchList = (VallaNorSearchList) response.getData();

			// Paging is reset before the new list is read, so the page starts again at index 0
			// with no leftover rows.
			initSearchData();

			ntSearchs = mVallaNorSearchList.getNt();
			// 找到结果的搜索存入搜索历史：关键字和地点
			if (ntSearchs != null && ntSearchs.size() > 0) {
				// The saved words are pkey, not the raw input, and the place is the first result's
				// area name.
				Search search = new Search();
				search.setWords(pkey);
				search.setPlace(ntSearchs.get(0).getArea_name());
				new SearchDao(SearchPolygon.this).add(search);
			}

			// A non-empty vallanor_num skips the list: the first result and that number are returned
			// to the caller at once.
			if (!StringUtils.isEmpty(mVallaNorSearchList.getVallanor_num())) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				AreaId areaId = new AreaId();
				areaId.setAreaid(ntSearchs.get(0).getAreaid());
				bundle.putSerializable("areaid", areaId);
				bundle.putString("address", ntSearchs.get(0).getArea_name());
				bundle.putString("vallanor_num",
						mVallaNorSearchList.getVallanor_num());
				intent.putExtras(bundle);
				setResult(Activity.RESULT_FIRST_USER + 1, intent);
				finish();
				return;
			}

			// A single match needs no choice, so it is returned directly.
			if (ntSearchs != null && ntSearchs.size() == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				AreaId areaId = new AreaId();
				areaId.setAreaid(ntSearchs.get(0).getAreaid());
				bundle.putSerializable("areaid", areaId);
				bundle.putString("address", ntSearchs.get(0).getArea_name());
				intent.putExtras(bundle);
				setResult(Activity.RESULT_FIRST_USER + 1, intent);
				finish();
				return;
			}

			// Reached only when ntSearchs is null, empty or holds two or more entries.
			showSearchData();
		}

		@Override
		public void httpFalid() {
			// Failure only hides the progress overlay; the previous list and paging state stay as
			// they were.
			pb.setVisibility(View.INVISIBLE);
			search_progressbar_bg.setVisibility(View.INVISIBLE);
		}

	};

	private void searchData(String searchData) {
		// A null or empty key sends no request.
		if (searchData == null || searchData.length() <= 0) {
			return;
		}

		RequestByWords mRequestByWords = new RequestByWords();
		mRequestByWords.setName(searchData);
		pb.setVisibility(View.VISIBLE);
		search_progressbar_bg.setVisibility(View.VISIBLE);
		// The overlay stays up until showSearchData, MyAdapter.getView or httpFalid hides it, or
		// the screen finishes.
		HttpCommon.getCompanyList(mRequestByWords, this, iResult);
	}

	private void initSearchData() {
		templateSearchs.clear();
		currentShowItem = 0;
		maxItemCount = 0;
	}

	public void next_page(View v) {

		Log.i("clicl", "maxItemCount " + maxItemCount + "currentShowItem  "
				+ currentShowItem);

		// Before any reply or at the last result nothing changes and next is disabled; e.g. with 3
		// results, next works only from index 0 and 1.
		if (ntSearchs == null || currentShowItem >= (maxItemCount - 1)) {
			btn_next.setClickable(false);
			btn_next.setBackgroundResource(R.drawable.pagedown_01);
			return;
		}

		currentShowItem++;
		templateSearchs.clear();
		templateSearchs.add(ntSearchs.get(currentShowItem));

		if (maxItemCount > 1) {
			pages.setVisibility(View.VISIBLE);
			tv_index.setText("共有" + (currentShowItem + 1) + "/" + maxItemCount
					+ "个搜索结果");
			// Example with 3 results: moving from 0 to 1 leaves both buttons enabled, and moving
			// from 1 to 2 reaches the end and disables next.
			if (currentShowItem > 0 && currentShowItem < maxItemCount - 1) {
				btn_last.setClickable(true);
				btn_last.setBackgroundResource(R.drawable.pageup);
				btn_next.setClickable(true);
				btn_next.setBackgroundResource(R.drawable.pagedowm);
			} else {
				btn_last.setClickable(true);
				btn_last.setBackgroundResource(R.drawable.pageup);
				btn_next.setClickable(false);
				btn_next.setBackgroundResource(R.drawable.pagedown_01);
			}
		} else {
			pages.setVisibility(View.GONE);
		}

		// vallaNorSearchLists is filled by getClassName's response, which runs on every onResume.
		for (VallaNorClass vallaNorClass : vallaNorSearchLists) {

			VallaNorSearch vallaNorSearch = new VallaNorSearch();
			vallaNorSearch.setVallaNorClass(vallaNorClass);
			vallaNorSearch.setClass(true);
			templateSearchs.add(vallaNorSearch);
		}

		// Setting the adapter again also replaces the history list if that is still attached.
		listview.setAdapter(mAdapterStart);
		mAdapterStart.notifyDataSetChanged();
	}

	public void last_page(View v) {

		Log.i("clicl", "maxItemCount " + maxItemCount + "currentShowItem  "
				+ currentShowItem);

		// Index 0 has no previous page; e.g. with 3 results, going from 2 to 1 keeps both buttons
		// enabled and going from 1 to 0 disables last.
		if (ntSearchs == null || currentShowItem <= 0) {
			return;
		}

		currentShowItem--;
		templateSearchs.clear();
		templateSearchs.add(ntSearchs.get(currentShowItem));

		if (maxItemCount > 1) {
			pages.setVisibility(View.VISIBLE);
			btn_next.setBackgroundResource(R.drawable.pagedowm);
			btn_last.setBackgroundResource(R.drawable.pageon_01);
			tv_index.setText("共有" + (currentShowItem + 1) + "/" + maxItemCount
					+ "个搜索结果");
			if (currentShowItem < maxItemCount && currentShowItem > 0) {
				btn_next.setClickable(true);
				btn_next.setBackgroundResource(R.drawable.pagedowm);
				btn_last.setClickable(true);
				btn_last.setBackgroundResource(R.drawable.pageup);
			} else {
				btn_next.setClickable(true);
				btn_next.setBackgroundResource(R.drawable.pagedowm);
				btn_last.setClickable(false);
				btn_last.setBackgroundResource(R.drawable.pageon_01);
			}
		}

		// Class rows are appended after the result row each time, because templateSearchs was
		// cleared above.
		for (VallaNorClass vallaNorClass : vallaNorSearchLists) {

			VallaNorSearch vallaNorSearch = new VallaNorSearch();
			vallaNorSearch.setVallaNorClass(vallaNorClass);
			vallaNorSearch.setClass(true);
			templateSearchs.add(vallaNorSearch);
		}

		listview.setAdapter(mAdapterStart);
		mAdapterStart.notifyDataSetChanged();
	}

	private void showSearchData() {

		// No results: a toast, the overlay hidden, and the list keeps whatever adapter it had.
		if (ntSearchs == null || ntSearchs.size() <= 0) {
			Toast.makeText(this, "查询无内容,请输入正确的邮编、地名、", Toast.LENGTH_LONG).show();
			pb.setVisibility(View.INVISIBLE);
			search_progressbar_bg.setVisibility(View.INVISIBLE);
			return;
		}

		maxItemCount = ntSearchs.size();

		// currentShowItem is 0 here after initSearchData, so the first page shows the first
		// result.
		templateSearchs.add(ntSearchs.get(currentShowItem));

		// First page of several: previous is disabled, next is enabled, and the counter reads e.g.
		// 共有1/3个搜索结果.
		if (maxItemCount > 1) {
			pages.setVisibility(View.VISIBLE);
			btn_next.setBackgroundResource(R.drawable.pagedowm);
			btn_last.setBackgroundResource(R.drawable.pageon_01);
			btn_next.setClickable(true);
			btn_last.setClickable(false);
			tv_index.setText("共有" + (currentShowItem + 1) + "/" + maxItemCount
					+ "个搜索结果");
		}

		for (VallaNorClass vallaNorClass : vallaNorSearchLists) {

			VallaNorSearch vallaNorSearch = new VallaNorSearch();
			vallaNorSearch.setVallaNorClass(vallaNorClass);
			vallaNorSearch.setClass(true);
			templateSearchs.add(vallaNorSearch);
		}

		listview.setAdapter(mAdapterStart);
		mAdapterStart.notifyDataSetChanged();
	}

	public void A_BGO(View v) {

		startSearch = true;

		// Zeroed so that getPcode counts the digits of this key only.
		pcodecheck = 0;
		seatools.hiddlenKeyBoard(this);

		if (pages.isShown()) {
			pages.setVisibility(View.INVISIBLE);
		}

		pb.setVisibility(View.VISIBLE);
		search_progressbar_bg.setVisibility(View.VISIBLE);

		String pkey1 = mResultText.getText().toString().trim();
		if (pkey1.equals("")) {
			pb.setVisibility(View.INVISIBLE);
			search_progressbar_bg.setVisibility(View.INVISIBLE);
			Toast.makeText(SearchPolygon.this, "地名不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The checks below run on the key returned by getAddress, not on the typed text; a null or
		// empty key ends the search without a message.
		pkey = seatools.getAddress(pkey1);

		if (pkey == null || pkey.equals("")) {
			pb.setVisibility(View.INVISIBLE);
			search_progressbar_bg.setVisibility(View.GONE);
			search_progressbar_bg.setVisibility(View.GONE);
			return;
		}

		int keyLength = 0;
		// Keys accepted by Utils.isChinese need at least two characters; a single character shows
		// a toast instead.
		if (Utils.isChinese(pkey)) {
			keyLength = pkey.length();
			if (keyLength <= 1) {
				pb.setVisibility(View.INVISIBLE);
				search_progressbar_bg.setVisibility(View.INVISIBLE);
				search_progressbar_bg.setVisibility(View.GONE);
				Toast.makeText(SearchPolygon.this, "至少输入2个中文",
						Toast.LENGTH_SHORT).show();
				return;
			}
			searchData(pkey);
			return;

		} else if (Utils.isInteger(pkey)) {
			// For keys Utils.isInteger accepts, getPcode must find at least three digits, e.g.
			// "100" is searched while "12" shows 邮编不合法.
			if (getPcode()) {
				if (!pkey.contains("#")) {
					searchData(pkey);
					return;

				}
			} else {
				pb.setVisibility(View.INVISIBLE);
				search_progressbar_bg.setVisibility(View.INVISIBLE);
				Toast.makeText(SearchPolygon.this, "邮编不合法", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// Any other key is sent as it is.
			searchData(pkey);
			return;

		}

	}

	public void InputCode(View v) {
		if (pkey == null) {
			return;
		}
		// These four Values flags are set before validation, so they stay set even when the code
		// is rejected.
		Values.bChangePageByPcode = true;
		Values.bChangePage = true;
		Values.action = 1;
		Values.Saving = 1;

		// Counts from 3 to 5 are rejected; otherwise the key passes only when its length is
		// exactly 6 or at most 3 (&& binds before ||), e.g. a 6-digit key with count 6 passes and
		// a 5-character key with count 0 is rejected.
		if (pcodecheck >= 3 && pcodecheck < 6) {
			pb.setVisibility(View.INVISIBLE);
			search_progressbar_bg.setVisibility(View.INVISIBLE);
			Toast.makeText(SearchPolygon.this, "邮编不合法", Toast.LENGTH_LONG)
					.show();
			pcodecheck = 0;
			System.out.println("1 不合法");
			return;

		} else if (pkey.length() <= 6 && pkey.length() >= 6
				|| pkey.length() <= 3) {

		} else {
			pb.setVisibility(View.INVISIBLE);
			search_progressbar_bg.setVisibility(View.INVISIBLE);
			Toast.makeText(SearchPolygon.this, "邮编不合法", Toast.LENGTH_LONG)
					.show();
			pcodecheck = 0;
			return;
		}

		System.out.println("2 不合法" + pcodecheck);
		// Every path past the pkey null check leaves pcodecheck at 0.
		pcodecheck = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads templateSearchs directly, so its positions match the ones onItemClick uses, and
	 * changes show after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return templateSearchs.size();
		}

		@Override
		public Object getItem(int position) {
			return templateSearchs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View viewin, ViewGroup parent) {
			ImageView iv_logo;
			int key;
			String strlocname;

			View view = viewin;

			// Drawing any result or class row hides the history header.
			deleteTv.setVisibility(View.GONE);

			// templateSearchs always holds the shown result at index 0, followed by one class row
			// per entry of vallaNorSearchLists.
			VallaNorSearch vallaNorSearch = templateSearchs.get(position);
			// Result rows are inflated fresh on each call; the recycled viewin is not reused.
			if (!vallaNorSearch.isClass()) {

				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.vallanor_num_a_item, null);

				final TextView tv_infor = (TextView) view
						.findViewById(R.id.tv_bottom_infor);
				final TextView tv_more_list = (TextView) view
						.findViewById(R.id.check_more_litle);

				tv_infor.setClickable(false);
				final String infor = String.valueOf(vallaNorSearch.getArea_description());
				if (!infor.equals("")) {
					// Descriptions over 50 characters show their first 50 characters plus "..."
					// along with the expand label.
					if (infor.length() > 50) {
						String infor_text = infor.substring(0, 50) + "...";
						tv_infor.setText(Tools.ToDBC(infor_text));
						tv_more_list.setText("查看完整 >>");

					} else if (infor.length() <= 50) {

						tv_infor.setText(Tools.ToDBC(infor));

					}

					tv_more_list.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// A shown text of at most 60 characters is taken as truncated and
							// expanded to the full description; a longer one is cut back to 50
							// characters plus "...", so a 120-character description alternates
							// between the two on each tap.
							if (tv_infor.getText().toString().length() <= 60) {
								tv_infor.setText(Tools.ToDBC(infor));
								tv_more_list.setText("收起  <<");

							} else {

								if (tv_infor.getText().toString().length() > 50) {
									String infor_text = tv_infor.getText()
											.toString().substring(0, 50)
											+ "...";
									tv_infor.setText(Tools.ToDBC(infor_text));
									tv_more_list.setText("查看完整 >>");

								}

							}
						}
					});

				} else {
					tv_infor.setText("该区域暂无简介");
				}

				TextView tv_bottom_alert = (TextView) view
						.findViewById(R.id.tv_bottom_alert);
				// Opens VallanorNumTableActivity for the area of the result at index 0, with no
				// classid extra.
				tv_bottom_alert.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(SearchPolygon.this,
								VallanorNumTableActivity.class);
						AreaId tempAreaId = new AreaId();
						tempAreaId.setAreaid(templateSearchs.get(0).getAreaid());
						Bundle bundle = new Bundle();
						bundle.putSerializable("tempAreaId", tempAreaId);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);

					}
				});

				TextView tv_b = (TextView) view.findViewById(R.id.tv_a);
				iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
				iv_logo.setImageResource(R.drawable.flaga);

				if (vallaNorSearch.getArea_name() != null) {
					tv_b.setTextColor(Color.BLACK);
					// On the success path, the search's progress overlay is hidden here once a
					// named result row is drawn.
					pb.setVisibility(View.INVISIBLE);
					search_progressbar_bg.setVisibility(View.GONE);
					strlocname = String.valueOf(vallaNorSearch.getArea_name());

					// For names without 省 that repeat the part before the first 市, the duplicate
					// is dropped: "X市X市Y" splits into X, X, Y and becomes "X市Y".
					if ((!strlocname.contains("省")) && strlocname.contains("市")) {
						String[] lacname = strlocname.split("市");

						if ((lacname.length > 2)
								&& (lacname[0].equals(lacname[1]))) {
							strlocname = lacname[1] + "市" + lacname[2];
							tv_b.setText(strlocname + "("
									+ vallaNorSearch.getArea_zipcode() + ")");
						}
					}

					// This test holds for every string, so the label is always the name followed
					// by the zipcode in parentheses.
					if ((strlocname.contains("省")) || !strlocname.contains("省")) {

						tv_b.setText(strlocname + "("
								+ vallaNorSearch.getArea_zipcode() + ")");
					}

				} else {

					pb.setVisibility(View.INVISIBLE);
					search_progressbar_bg.setVisibility(View.GONE);
					Toast.makeText(SearchPolygon.this, "没有相关数据",
							Toast.LENGTH_LONG).show();
				}

			} else if (vallaNorSearch.isClass()) {
				inflater = (LayoutInflater) SearchPolygon.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view1 = inflater.inflate(R.layout.vallanor_num_b_item,
						null);
				TextView tv_b = (TextView) view1.findViewById(R.id.tv_a);
				iv_logo = (ImageView) view1.findViewById(R.id.iv_logo);
				tv_b.setTextColor(Color.BLACK);
				key = 0;
				if (vallaNorSearch.getVallaNorClass() != null) {
					// A class id that is not an integer makes parseInt throw
					// NumberFormatException.
					key = Integer
							.parseInt(vallaNorSearch.getVallaNorClass().getId());
					tv_b.setText(vallaNorSearch.getVallaNorClass().getName());
					// Only the listed ids get an icon and a tag; any other id keeps the layout's
					// default icon and no tag, so onItemClick then passes a null classid.
					switch (key) {
					case 6403:
						iv_logo.setImageResource(R.drawable.iteml1);
						view1.setTag("6403");
						break;
					case 6404:
						iv_logo.setImageResource(R.drawable.iteml2);
						view1.setTag("6404");
						break;
					case 6405:
						iv_logo.setImageResource(R.drawable.iteml3);
						view1.setTag("6405");
						break;
					case 6406:
						iv_logo.setImageResource(R.drawable.iteml4);
						view1.setTag("6406");
						break;
					case 6407:
						iv_logo.setImageResource(R.drawable.iteml5);
						view1.setTag("6407");
						break;
					case 6408:
						iv_logo.setImageResource(R.drawable.iteml6);
						view1.setTag("6408");
						break;
					case 6409:
						iv_logo.setImageResource(R.drawable.iteml7);
						view1.setTag("6409");
						break;
					case 6410:
						iv_logo.setImageResource(R.drawable.iteml81);
						view1.setTag("6410");
						break;
					default:
						break;
					}

				}

				return view1;
			}
			return view;
		}

	}
}
