/*
 * Covers the area company list, the company page with its favourite button, the favourites list
 * and the county report, all answered by the server the app reaches through Tools. logIn registers
 * a card with proto 101 and stores the returned uid in Values.uid, which the favourite tests set
 * before any tap; each of these tests uses its own phone number. areaList and companyPage build
 * their activities from intent extras alone. The county report instead reads statics that the test
 * sets before creating it. waitForToast waits until the latest toast has exactly the given text.
 */
package vallanor.num;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrenix.entity.AreaId;
import com.elrenix.entity.VallanorAreaInfo;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import statics.Values;
import vallanor.change.map.activity.CountyInfoActivity;
import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.change.values.LocationValues;
import vallanor.main.VallanorMain;
import vallanor.main.tool.Tools;
import vallanor.num.activity.MySaveList;
import vallanor.num.activity.VallanorNumTableActivity;

/** The area's company list, the company page with its favourite, my favourites and the county report. */
public class CompanyScreensTest extends AppTestCase {

	/** A card registered on the server (proto 101) becomes the user, as the card screen does. */
	static void logIn(String phone) throws Exception {
		JSONObject card = new JSONObject().put("proto", 101).put("name", "tester").put("celphone", phone).put("address", "")
				.put("email", "").put("company", "").put("career", "");
		// GetResult returns the server's reply as JSON text, and its uid string is parsed to an
		// int. A reply without uid throws JSONException; a non-numeric uid throws
		// NumberFormatException.
		Values.uid = Integer.parseInt(new JSONObject(Tools.getInstance().GetResult(card, RuntimeEnvironment.getApplication()))
				.getString("uid"));
	}

	/**
	 * A null classid lists the whole area (seven companies for 610113), while a class id narrows
	 * the list to that class.
	 */
	static VallanorNumTableActivity areaList(String areaid, String classid) {
		AreaId area = new AreaId();
		area.setAreaid(areaid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VallanorNumTableActivity.class)
				.putExtra("tempAreaId", area).putExtra("classid", classid);
		return Robolectric.buildActivity(VallanorNumTableActivity.class, intent).setup().get();
	}

	static CompanyDetailsActivity companyPage(String num, String status) {
		VallanorAreaInfo company = new VallanorAreaInfo();
		company.setVallanor_num(num);
		company.setStatus(status);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailsActivity.class)
				.putExtra("mVallaNorEntity", company);
		return Robolectric.buildActivity(CompanyDetailsActivity.class, intent).setup().get();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void areaListShowsItsCompaniesAndOpensAVerifiedOne() {
		VallanorNumTableActivity list = areaList("610113", null);
		ListView rows = (ListView) list.findViewById(R.id.listnontucode);
		// getAdapter is used here without a null check, so this relies on the adapter being set
		// during setup. The wait is for the seven rows to arrive.
		waitFor(() -> rows.getAdapter().getCount() == 7);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("秦岭猕猴桃专业合作社", ((TextView) row.findViewById(R.id.nongtucode_content)).getText().toString());
		// getCreatedFromResId reports which drawable resource the badge background was built from.
		assertEquals(R.drawable.shangcheng, shadowOf(row.findViewById(R.id.code_checked).getBackground()).getCreatedFromResId());

		// Position 1 is a verified company, so its page starts with the company as the
		// mVallaNorEntity extra.
		rows.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(CompanyDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11000002", ((VallanorAreaInfo) intent.getSerializableExtra("mVallaNorEntity")).getVallanor_num());

		rows.performItemClick(null, 3, 3); // 杜城生态养鸡场, status 3
		assertEquals("当前农图号未认证、无法查看相关信息。", ShadowToast.getTextOfLatestToast());
		// An unverified company only raises a toast, so no activity is queued and
		// getNextStartedActivity returns null.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void emptyAreaSaysSoAndEmptyClassCloses() {
		// This area id has no companies, so the list stays open and shows a message line.
		VallanorNumTableActivity area = areaList("999999", null);
		TextView firstLine = (TextView) area.findViewById(R.id.first_line);
		waitFor(() -> firstLine.getVisibility() == View.VISIBLE);
		assertEquals("当前区域无农图号企业", firstLine.getText().toString());

		VallanorNumTableActivity byClass = areaList("610113", "6407");
		// With a class filter that matches nothing, the activity raises a toast and finishes
		// instead of showing a line.
		waitFor(byClass::isFinishing);
		assertEquals("当前区域分类下无农图号企业", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteTogglesBothWays() throws Exception {
		logIn("13900000101");
		CompanyDetailsActivity page = companyPage("21000001", "1");
		View go = page.findViewById(R.id.tv_go);
		go.performClick();
		waitForToast("收藏成功");
		// After saving, the button shows sc0; after cancelling, it shows sc1 again.
		assertEquals(R.drawable.sc0, shadowOf(go.getBackground()).getCreatedFromResId());
		// Clearing the toast makes the second wait depend only on what the second tap shows.
		ShadowToast.reset();
		go.performClick();
		waitForToast("您已取消收藏");
		assertEquals(R.drawable.sc1, shadowOf(go.getBackground()).getCreatedFromResId());
	}

	@Test
	public void companyWithShopHasItsShopTabAndLocationIsClosed() {
		CompanyDetailsActivity page = companyPage("21000001", "1");
		assertEquals(View.VISIBLE, page.findViewById(R.id.rb_shop).getVisibility());
		page.findViewById(R.id.rb_location).performClick();
		assertEquals("位置功能暂未开放", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.rb_shop).performClick();
		assertEquals("企业商城", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
		// finds the page at position 1, the shop.
		Fragment shop = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_company + ":1");
		WebView web = (WebView) shop.getView().findViewById(R.id.webview);
		// The shop page's URL is read only once the web view has loaded something.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://api.example/index.php?m=mall&c=company&a=shop&vallanor_num=21000001", shadowOf(web).getLastLoadedUrl());

		CompanyDetailsActivity verified = companyPage("11000002", "2");
		// The second company, with status 2, gets an INVISIBLE shop tab, which still keeps its
		// space in the layout.
		assertEquals(View.INVISIBLE, verified.findViewById(R.id.rb_shop).getVisibility());
	}

	@Test
	public void myFavouritesShowTheFavouriteAndOpenItsPage() throws Exception {
		logIn("13900000102");
		companyPage("11000002", "2").findViewById(R.id.tv_go).performClick();
		waitForToast("收藏成功");

		MySaveList saved = Robolectric.setupActivity(MySaveList.class);
		ExpandableListView list = saved.getExpandableListView();
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// All eight groups come back even when empty. Group 0 counts the one company just saved,
		// and group 1 counts none.
		assertEquals(8, groups.getGroupCount());
		assertEquals("1", text(groups.getGroupView(0, false, null, list), R.id.tv_mysave_num));
		assertEquals("0", text(groups.getGroupView(1, false, null, list), R.id.tv_mysave_num));
		assertEquals("曲江花卉苗木园", text(groups.getChildView(0, 0, true, null, list), R.id.id_child_txt));

		list.expandGroup(0);
		// With group 0 expanded, flat position 0 is its header and position 1 its first child, the
		// company saved above.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(saved).getNextStartedActivity();
		assertEquals(CompanyDetailsActivity.class.getName(), intent.getComponent().getClassName());
		VallanorAreaInfo company = (VallanorAreaInfo) intent.getSerializableExtra("mVallaNorEntity");
		assertEquals("11000002", company.getVallanor_num());
	}

	@Test
	public void myFavouritesComeBackAfterTheAppWasHidden() {
		List<Runnable> held = new ArrayList<>();
		// The executor collects tasks instead of running them, so the list request waits until the
		// activity has been hidden.
		ShadowPausedAsyncTask.overrideExecutor(held::add); // the list's request waits
		ActivityController<MySaveList> saved = Robolectric.buildActivity(MySaveList.class).setup();
		saved.pause().stop(); // hidden before the list arrived
		// The trim callback arrives while the request is still held, so the UI is dropped before
		// any list exists.
		saved.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The default executor is restored first; then the held tasks run and the reply arrives
		// while the activity is stopped.
		held.forEach(Runnable::run);
		saved.restart().start().resume();
		waitFor(() -> groups(saved) != null);
		assertEquals(8, groups(saved).getGroupCount());

		// The second round hides and trims with the list already shown; the group rows must still
		// bind their names.
		saved.pause().stop(); // hidden with the list shown
		saved.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		saved.restart().start().resume();
		waitFor(() -> groups(saved) != null);
		ExpandableListView list = saved.get().getExpandableListView();
		assertEquals(8, groups(saved).getGroupCount());
		assertEquals("农林产品", text(groups(saved).getGroupView(0, false, null, list), R.id.id_group_txt));
	}

	/**
	 * Returns null until the activity has set an adapter, which the waits above depend on.
	 */
	static ExpandableListAdapter groups(ActivityController<MySaveList> saved) {
		return saved.get().getExpandableListView().getExpandableListAdapter();
	}

	@Test
	public void countyReportShowsTheServersCountsAndBackGoesToTheMap() {
		Values.pcode = "710061";
		// Row 0's title is expected to be this address, and the counts come for the postcode set
		// just above.
		LocationValues.address = "陕西省西安市雁塔区";
		CountyInfoActivity county = Robolectric.setupActivity(CountyInfoActivity.class);
		ListView list = (ListView) county.findViewById(R.id.xlistview);
		ListAdapter rows = list.getAdapter();
		assertEquals("陕西省西安市雁塔区", text(rows.getView(0, null, list), R.id.county_title));
		// The count cells show "--" until the server answers, so the wait ends on any other text
		// in row 1.
		waitFor(() -> !"--".equals(text(rows.getView(1, null, list), R.id.sort_count_vallanor)));
		View first = rows.getView(1, null, list);
		assertEquals("农林产品", text(first, R.id.sort_name));
		assertEquals("2", text(first, R.id.sort_count_vallanor));
		assertEquals("1", text(first, R.id.sort_count_shop));

		// onKeyDown is called directly with a back key down event; the screen starts the map
		// activity and finishes.
		county.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(VallanorMain.class.getName(), shadowOf(county).getNextStartedActivity().getComponent().getClassName());
		assertTrue(county.isFinishing());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
