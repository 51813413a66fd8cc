/*
 * Drives the mall's web-based screens: StoreHomeActivity with its home, partner, cart and personal
 * tabs, plus GoodsDetail and the category list. Each test saves an area id, logs a user in if it
 * needs one, builds the screen and then checks which URL a WebView loaded, what the page's
 * JavaScript calls do and which screen a link or a dialog answer starts. The helpers here are
 * shared: next pops and checks a started screen, byText finds a control by its label, and tab
 * switches tabs and runs pending main-thread work before the WebView is read.
 */
package vallanor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vallanor.main.WebPagesTest.js;
import static vallanor.main.WebPagesTest.logIn;
import static vallanor.main.WebPagesTest.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrenix.common.Preferences;
import com.elrenix.entity.AreaId;
import com.elrenix.entity.IntentClass;
import com.elrenix.entity.VallanorAreaInfo;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.main.LoginActivity;
import vallanor.main.ScanActivity;
import vallanor.main.VallanorMain;
import vallanor.main.WebViewActivity;
import vallanor.shop.activity.GoodsDetail;
import vallanor.shop.activity.ShopList;
import vallanor.shop.been.CategrayBean;
import vallanor.shop.fragmentaty.StoreHomeActivity;

/** The mall's four web tabs and the goods detail page. */
public class MallTest extends AppTestCase {

	/**
	 * Prefix of every shop URL: each test appends the controller name after c= and then the action
	 * and its parameters.
	 */
	static final String SHOP = "http://shop.example/index.php?m=mall&c=";

	/**
	 * Stores the area in preferences, where the mall reads it at start; without it the mall closes
	 * at once, as withoutASavedAreaTheMallSaysSoAndCloses shows.
	 */
	static void area(String areaid) {
		AreaId area = new AreaId();
		area.setAreaid(areaid);
		Preferences.saveAreaId(RuntimeEnvironment.getApplication(), area);
	}

	static StoreHomeActivity mall(String areaid) {
		area(areaid);
		return Robolectric.setupActivity(StoreHomeActivity.class);
	}

	/**
	 * Idling the main looper runs the work the click posted, so the tab's WebView has loaded, or
	 * declined to load, before it is returned; the WebView id is passed separately because the
	 * home page uses R.id.webView and the other tabs R.id.webview.
	 */
	static WebView tab(Activity mall, int tab, int web) {
		mall.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (WebView) mall.findViewById(web);
	}

	/**
	 * Pops the next started screen, so two calls in a row check two successive starts; a wrong
	 * class fails the assertion, and no start at all ends in a NullPointerException on the null
	 * intent.
	 */
	static Intent next(Activity a, Class<?> screen) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose whole text equals
	 * the label; a view that is not a group ends the loop at once, and null means nothing matched.
	 */
	static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theMapOpensTheMallAndItsMenuOpensMine() {
		logIn("7");
		area("610113");
		VallanorMain map = Robolectric.setupActivity(VallanorMain.class);
		View root = map.getWindow().getDecorView();
		byText(root, "商城").performClick();
		// The map's 商城 button starts the mall without the user flag; the menu's 个人中心 entry starts
		// it again, this time opening the personal page of user 7.
		assertFalse(next(map, StoreHomeActivity.class).getBooleanExtra("user", false));
		byText(root, "菜单").performClick();
		byText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "个人中心").performClick();
		StoreHomeActivity mine = Robolectric.buildActivity(StoreHomeActivity.class, next(map, StoreHomeActivity.class)).setup().get();
		assertEquals(SHOP + "user&a=init&userid=7", shadowOf((WebView) mine.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void homeShowsTheAreaShopAndItsLinksOpenGoodsDetail() throws Exception {
		logIn("7");
		StoreHomeActivity mall = mall("610113");
		assertTrue(ImageLoader.getInstance().isInited());
		WebView web = (WebView) mall.findViewById(R.id.webView);
		// The home URL carries both the logged-in user id and the saved area id.
		assertEquals(SHOP + "areashop&a=init&userid=7&areaid=610113", shadowOf(web).getLastLoadedUrl());
		// js calls the page's JavaScript bridge; its title call replaces the shop name in the
		// header.
		js(web, "title", "雁塔区商城");
		assertEquals("雁塔区商城", ((TextView) mall.findViewById(R.id.shop_name)).getText().toString());
		String goods = SHOP + "goods&a=init&gid=3";
		// A goods link is taken away from the WebView and opened in GoodsDetail with the same URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, goods);
		assertEquals(goods, next(mall, GoodsDetail.class).getStringExtra("url"));
	}

	@Test
	public void withoutASavedAreaTheMallSaysSoAndCloses() {
		// No area has been saved in this test, so the mall toasts and finishes during setup.
		StoreHomeActivity mall = Robolectric.setupActivity(StoreHomeActivity.class);
		assertEquals("请等待区域信息载入..", ShadowToast.getTextOfLatestToast());
		assertTrue(mall.isFinishing());
	}

	@Test
	public void partnersOpenTheCompanyThePageNames() throws Exception {
		StoreHomeActivity mall = mall("610113");
		WebView web = tab(mall, R.id.bt_sotre_cooperate, R.id.webview);
		// The partner tab loads from the mall host with the area id and no user id, so it needs no
		// login.
		assertEquals("http://mall.example/index.php?m=mall&c=vallanor&a=init&areaid=610113", shadowOf(web).getLastLoadedUrl());
		// The company call passes a number and a status, and both arrive in CompanyDetailsActivity
		// inside a VallanorAreaInfo.
		js(web, "company", "NT0001", "1");
		VallanorAreaInfo info = (VallanorAreaInfo) next(mall, CompanyDetailsActivity.class).getSerializableExtra("mVallaNorEntity");
		assertEquals("NT0001", info.getVallanor_num());
		assertEquals("1", info.getStatus());
	}

	@Test
	public void cartAndMineAskLoggedOutUsersToLogIn() {
		StoreHomeActivity mall = mall("610113");
		for (int t : new int[] { R.id.bt_sotre_shopping, R.id.bt_sotre_mine }) {
			WebView web = tab(mall, t, R.id.webview);
			// With nobody logged in, the cart and personal tabs load nothing and ask in a dialog;
			// answering 是 starts LoginActivity.
			assertNull(shadowOf(web).getLastLoadedUrl());
			tap((AlertDialog) ShadowAlertDialog.getLatestDialog(), "是");
			next(mall, LoginActivity.class);
		}
	}

	@Test
	public void cartShowsTheUsersCartAndOpensItsLinks() {
		logIn("7");
		StoreHomeActivity mall = mall("610113");
		WebView web = tab(mall, R.id.bt_sotre_shopping, R.id.webview);
		// The cart is loaded from the mall host for user 7, and a goods link inside it opens in
		// WebViewActivity rather than in GoodsDetail.
		assertEquals("http://mall.example/index.php?m=mall&c=cart&a=cart_list&userid=&userid=7", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SHOP + "goods&a=init&gid=3");
		IntentClass page = (IntentClass) next(mall, WebViewActivity.class).getSerializableExtra("intentclass");
		assertEquals(SHOP + "goods&a=init&gid=3", page.getUrl());
	}

	@Test
	public void mineAnswersEveryCallOfItsPage() throws Exception {
		logIn("7");
		StoreHomeActivity mall = mall("610113");
		WebView web = tab(mall, R.id.bt_sotre_mine, R.id.webview);
		assertEquals(SHOP + "user&a=init&userid=7", shadowOf(web).getLastLoadedUrl());
		// Each pair is a bridge call name and the title WebViewActivity must get; the URL passed
		// in each call comes back unchanged.
		String[][] pages = { { "shop", "店铺列表" }, { "shouchang", "收藏列表" }, { "order", "订单列表" }, { "address", "收货列表" }, { "card", "我的微名片" } };
		for (String[] p : pages) {
			js(web, p[0], SHOP + p[0]);
			IntentClass page = (IntentClass) next(mall, WebViewActivity.class).getSerializableExtra("intentclass");
			assertEquals(p[1], page.getTitle());
			assertEquals(SHOP + p[0], page.getUrl());
		}
		// scan opens ScanActivity, login asks and then starts LoginActivity, and upuser asks to
		// switch accounts and on 是 clears the saved user.
		js(web, "scan", "");
		next(mall, ScanActivity.class);
		js(web, "login");
		tap((AlertDialog) ShadowAlertDialog.getLatestDialog(), "是");
		next(mall, LoginActivity.class);
		js(web, "upuser");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否切换账号？", shadowOf(dialog).getMessage().toString());
		tap(dialog, "是");
		assertEquals("账号切换成功", ShadowToast.getTextOfLatestToast());
		assertNull(Preferences.getUser(mall));
	}

	@Test
	public void mineLoadsItsOwnSiteInPlaceAndOtherSitesInTheBrowser() {
		logIn("7");
		StoreHomeActivity mall = mall("610113");
		WebView web = tab(mall, R.id.bt_sotre_mine, R.id.webview);
		String goods = SHOP + "goods&a=init&gid=3", other = "http://www.vendor.example/";
		// On the personal tab a URL on the shop host loads in the same WebView, while another host
		// leaves the WebView on its last URL and goes out in an ACTION_VIEW intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, goods);
		assertEquals(goods, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
		assertEquals(goods, shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(mall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(other, browser.getDataString());
	}

	@Test
	public void backTwiceWithinThreeSecondsLeavesTheMall() {
		StoreHomeActivity mall = mall("610113");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns; the second, sent straight after it, finishes the mall.
		mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出商城", ShadowToast.getTextOfLatestToast());
		assertFalse(mall.isFinishing());
		mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(mall.isFinishing());
	}

	@Test
	public void goodsDetailLoadsWithTheUserAndAsksForLogin() throws Exception {
		logIn("7");
		String goods = SHOP + "goods&a=init&gid=3";
		GoodsDetail a = Robolectric.buildActivity(GoodsDetail.class, new Intent().putExtra("url", goods)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		// GoodsDetail appends the logged-in user's id to the URL it was given.
		assertEquals(goods + "&userid=7", shadowOf(web).getLastLoadedUrl());
		js(web, "title", "苹果");
		assertEquals("苹果", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// The page's nologin call asks the user to log in, and 是 starts LoginActivity; a cart link
		// then opens in WebViewActivity.
		js(web, "nologin");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您还没有登陆无法购买,是否登陆？", shadowOf(dialog).getMessage().toString());
		tap(dialog, "是");
		next(a, LoginActivity.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://mall.example/index.php?m=mall&c=cart&a=add&gid=3");
		assertEquals("http://mall.example/index.php?m=mall&c=cart&a=add&gid=3",
				((IntentClass) next(a, WebViewActivity.class).getSerializableExtra("intentclass")).getUrl());
	}

	@Test
	public void aGoodsRowOfTheCategoryListOpensThatGoodsPage() {
		ShopList list = Robolectric.buildActivity(ShopList.class, new Intent().putExtra("clasid", 1).putExtra("title", "农产品")).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listview_categray);
		// The rows load asynchronously; the expected URL is built from whatever gid row 0 holds,
		// so the test does not depend on which goods the server lists first.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		int gid = ((CategrayBean) rows.getItemAtPosition(0)).gid;
		assertEquals(SHOP + "goods&a=init&gid=" + gid, next(list, GoodsDetail.class).getStringExtra("url"));
	}
}
