/*
 * Runs the main map activity through its start-up location and the jobs reachable from it: area
 * loading, marker bubbles, category filters, search results, menu entries, the exit dialog, the
 * back key and the rating dialog. Each test starts from openTheMap, which waits until the first
 * area boundary is on the map, and then taps views found by their shown text. Opened screens are
 * checked by popping intents off the activity's started queue, so helpers such as started must be
 * called in the order the screens opened. Search results are injected as the result of the intent
 * the search button started.
 */
package vallanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.elrenix.common.Preferences;
import com.elrenix.entity.AreaId;
import com.elrenix.entity.UserLoginCache;
import com.elrenix.entity.VallanorAreaInfo;
import com.google.gson.Gson;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import statics.Values;
import vallanor.change.map.activity.CountyInfoActivity;
import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.main.search.SearchPolygon;
import vallanor.num.activity.CommunityActivity;
import vallanor.num.activity.MainMapFeedbackActivity;
import vallanor.num.activity.VallanorNumTableActivity;
import vallanor.shop.fragmentaty.StoreHomeActivity;

/** The main map's jobs, from VallanorMain as the start opens it, against the stand-in server (my fix: 雁塔区, 610113). */
public class VallanorMainTest extends AppTestCase {

	/**
	 * Built fresh for each test by openTheMap, together with its map.
	 */
	private VallanorMain main;
	private BaiduMap map;

	@Before
	public void openTheMap() {
		main = Robolectric.buildActivity(VallanorMain.class).setup().get();
		map = ((MapView) main.findViewById(R.id.BDmap)).getMap();
		// A single polygon means the area boundary has loaded, and the tests take this as the end
		// of start-up.
		waitFor(() -> map.getPolygons().size() == 1);
	}

	@Test
	public void locatesAndLoadsMyArea() {
		assertEquals("陕西省西安市雁塔区", ((TextView) main.findViewById(R.id.btn_city)).getText().toString());
		assertEquals("610113", Preferences.getAreaId(main).getAreaid());
		// Seven markers and a six-point boundary are this area's data; the exit test later relies
		// on the same counts to recognise a return here.
		assertEquals(7, map.getMarkers().size());
		assertTrue(map.getMarkers().get(0).getIcon().getBitmap() != null);
		assertEquals(6, map.getPolygons().get(0).getPoints().size());
		assertEquals(34.221, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(108.955, map.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void relocatesAlsoAfterTheClientWasReleased() throws Exception {
		// Clearing the map first makes the wait below prove that relocating redraws both the
		// markers and the boundary.
		map.clear();
		main.findViewById(R.id.loction_aging).performClick();
		assertEquals("定位到我的位置", ShadowToast.getTextOfLatestToast());
		waitFor(() -> map.getMarkers().size() == 7 && map.getPolygons().size() == 1);

		// as a fix without an address leaves it
		Field client = VallanorMain.class.getDeclaredField("mLocationClient");
		client.setAccessible(true);
		// With the client field nulled, the relocate button must still lead to a full reload.
		client.set(main, null);
		map.clear();
		main.findViewById(R.id.loction_aging).performClick();
		waitFor(() -> map.getMarkers().size() == 7 && map.getPolygons().size() == 1);
	}

	@Test
	public void markerBubbleShowsTheInfoAndOpensTheCompany() {
		// A bubble for status 3 has no go button, so only statuses 1 and 2 are followed through to
		// the company page.
		assertNull(bubble("3").findViewById(R.id.mark_GO));
		for (String status : new String[] { "1", "2" }) {
			View bubble = bubble(status);
			// The go button carries the shown company as its tag, and that company is what ends up
			// in the started intent.
			VallanorAreaInfo shown = (VallanorAreaInfo) bubble.findViewById(R.id.mark_GO).getTag();
			assertEquals(status, shown.getStatus());
			assertEquals(shown.getInfo(), ((TextView) bubble.findViewById(R.id.mark_infor)).getText().toString());
			bubble.findViewById(R.id.mark_GO).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(CompanyDetailsActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(shown.getTitle(), ((VallanorAreaInfo) next.getSerializableExtra("mVallaNorEntity")).getTitle());
		}
	}

	@Test
	public void categoryShowsOnlyItsMarkersWithTheBoundary() {
		click(main, "分类");
		// The category list is a popup window, found through the application's shadow rather than
		// the activity's view tree.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(popup, "特色采摘");
		// A category filter keeps the boundary and reduces the markers; the stored company list
		// then holds only the matching company.
		waitFor(() -> map.getMarkers().size() == 1 && map.getPolygons().size() == 1);
		assertEquals("6409", Values.listVallanorAreaInfos.get(0).getClassid());

		click(popup, "地方工业");
		// A category with no companies empties the markers, keeps the boundary and shows a toast.
		waitFor(() -> map.getMarkers().isEmpty() && map.getPolygons().size() == 1);
		assertEquals("该类别下无信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buttonsOpenTheirScreensAndASearchResultLoadsItsArea() {
		click(main, "农图号");
		// The table screen receives the current area as the tempAreaId extra.
		Intent table = started(VallanorNumTableActivity.class);
		assertEquals("610113", ((AreaId) table.getSerializableExtra("tempAreaId")).getAreaid());
		click(main, "商城");
		started(StoreHomeActivity.class);
		main.findViewById(R.id.county_info).performClick();
		started(CountyInfoActivity.class);

		// A search result with no number loads the whole area, here three markers and a four-point
		// boundary, and changes the city label.
		searchResult("610112", "陕西省西安市未央区", null);
		waitFor(() -> map.getPolygons().size() == 1);
		assertEquals(3, map.getMarkers().size());
		assertEquals(4, map.getPolygons().get(0).getPoints().size());
		assertEquals("陕西省西安市未央区", ((TextView) main.findViewById(R.id.btn_city)).getText().toString());

		// With a company number, the same area loads with just that company's marker.
		searchResult("610112", "陕西省西安市未央区", "27000009");
		waitFor(() -> map.getMarkers().size() == 1 && map.getPolygons().size() == 1);
		assertEquals("汉城草莓园", Values.listVallanorAreaInfos.get(0).getTitle());
	}

	@Test
	public void menuOpensTheMallMessagesAndTheExitDialog() {
		for (String item : new String[] { "个人中心", "缺货" }) {
			menu(item);
			// Both entries open the mall with the user extra set to true.
			assertTrue(started(StoreHomeActivity.class).getBooleanExtra("user", false));
		}
		menu("消息");
		started(CommunityActivity.class);
		menu("退出");
		assertEquals("确认要退出果果？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void exitDialogClosesGoesBackToThePreviousAreaAndLogsOut() {
		AlertDialog exit = exitDialog();
		// The positive button only dismisses the dialog.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !exit.isShowing());
		exitDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// With no earlier area, the neutral button only shows a toast.
		waitFor(() -> "没有上一区域".equals(ShadowToast.getTextOfLatestToast()));

		searchResult("610112", "陕西省西安市未央区", null);
		waitFor(() -> map.getPolygons().size() == 1);
		// After the search moved to 610112, the neutral button goes back to the start area,
		// recognised by seven markers and a six-point boundary.
		exitDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> map.getMarkers().size() == 7 && map.getPolygons().size() == 1
				&& map.getPolygons().get(0).getPoints().size() == 6);

		// A user is saved first so the test can show that the negative button clears it as the
		// activity finishes.
		Preferences.saveUser(main, new Gson().fromJson("{\"userid\":\"u1\"}", UserLoginCache.class));
		exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(main::isFinishing);
		assertNull(Preferences.getUser(main));
	}

	@Test
	public void backTwiceExits() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出果果", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second back press calls System.exit(0), which exitStatus traps, and the activity
		// finishes.
		assertEquals(0, exitStatus(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertTrue(main.isFinishing());
	}

	@Test
	public void ratingThanksOrTakesFeedbackThenEnds() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		View rating = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (String mark : new String[] { "好", "一般" }) {
			// Both marks show the same text, so the toast is reset first and the wait can only
			// pass on a toast from this tap.
			ShadowToast.reset();
			click(rating, mark);
			waitFor(() -> "感谢你的反馈".equals(ShadowToast.getTextOfLatestToast()));
		}
		// The bad mark opens the feedback form instead of thanking.
		click(rating, "差");
		started(MainMapFeedbackActivity.class);

		// The form is started separately, because the intent above was only checked and never
		// launched.
		MainMapFeedbackActivity form = Robolectric.setupActivity(MainMapFeedbackActivity.class);
		ListView items = (ListView) form.findViewById(R.id.lv_opinion_item);
		waitFor(() -> items.getAdapter() != null);
		assertEquals(5, items.getAdapter().getCount());
		View row = items.getAdapter().getView(0, null, items);
		assertEquals("地图加载太慢", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
		((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) form.findViewById(R.id.input_opinion)).setText("希望多些采摘园");
		click(form, "提交");
		// Submitting without a phone number is refused with a toast, and the form stays open.
		assertEquals("请输入您的电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.input_phonecode)).setText("13800000001");
		click(form, "提交");
		waitFor(form::isFinishing);
		assertEquals("感谢你的反馈", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the marker of the first company with this status and returns the bubble shown. */
	private View bubble(String status) {
		// Pairs each company with a marker by exact coordinate equality, after parsing the
		// company's latitude and longitude strings; the first company of the status that has a
		// marker wins, and AssertionError is thrown when none matches.
		for (VallanorAreaInfo info : Values.listVallanorAreaInfos) {
			for (Marker marker : map.getMarkers()) {
				if (info.getStatus().equals(status) && marker.getPosition().latitude == Double.parseDouble(info.getLat())
						&& marker.getPosition().longitude == Double.parseDouble(info.getLon())) {
					// Clicking the marker opens the info window, and that window's view is
					// returned.
					map.performMarkerClick(marker);
					return map.getInfoWindow().getView();
				}
			}
		}
		throw new AssertionError("no marker of status " + status);
	}

	/** goLookFor, then SearchPolygon's answer (result code 2). */
	private void searchResult(String areaid, String address, String number) {
		click(main, "搜索");
		// The search button must have started SearchPolygon for a result; the recorded intent is
		// reused when replying.
		ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SearchPolygon.class.getName(), search.intent.getComponent().getClassName());
		AreaId area = new AreaId();
		area.setAreaid(areaid);
		// The reply is result code 2 with areaid, address and an optional vallanor_num extra; a
		// null number loads the whole area.
		shadowOf(main).receiveResult(search.intent, 2,
				new Intent().putExtra("areaid", area).putExtra("address", address).putExtra("vallanor_num", number));
	}

	private void menu(String item) {
		// The menu is a dialog, so the item is searched for in the latest dialog's window.
		click(main, "菜单");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
	}

	private AlertDialog exitDialog() {
		menu("退出");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent started(Class<? extends Activity> screen) {
		// Takes the next started intent off the queue, so each call consumes one screen; it fails
		// if the class differs and throws NullPointerException when nothing was started.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	private static void click(View root, String text) {
		// The test fails when no view shows exactly this text.
		View view = find(root, text);
		if (view == null) {
			fail("no view shows " + text);
		}
		view.performClick();
	}

	/**
	 * Depth-first, pre-order search for the first TextView whose whole text equals the given text,
	 * with buttons and checkboxes included as subclasses; a parent is tested before its children.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The loop condition checks for ViewGroup on every pass, so a plain view skips the loop
		// and returns null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the action with System.exit trapped, and returns the status it was given. */
	private static int exitStatus(Runnable action) {
		// Exit carries the status through the exception chain; extending SecurityException lets
		// checkExit throw it without declaring it.
		class Exit extends SecurityException {
			final int status;

			Exit(int status) {
				this.status = status;
			}
		}
		SecurityManager before = System.getSecurityManager();
		// Every permission check passes, so only exiting is blocked and the old manager can be put
		// back in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
		} catch (Throwable thrown) {
			// The exit may arrive wrapped by the code that called it, so the whole cause chain is
			// searched.
			for (Throwable t = thrown; t != null; t = t.getCause()) {
				if (t instanceof Exit) {
					return ((Exit) t).status;
				}
			}
			// Any other throwable is rethrown unchanged; this compiles without a throws clause
			// because Runnable.run declares no checked exceptions.
			throw thrown;
		} finally {
			// Putting the previous manager back keeps the trap from reaching later tests.
			System.setSecurityManager(before);
		}
		// Reached only when the action returns normally without calling System.exit.
		throw new AssertionError("did not exit");
	}
}
