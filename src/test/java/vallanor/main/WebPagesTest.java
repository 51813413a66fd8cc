/*
 * Opens the web page screens with an IntentClass extra and drives them through Robolectric's
 * WebView shadow: the loaded URL, the JavaScript bridge named gg, the WebViewClient's error and
 * link callbacks, and the download listener. logIn stores a user first, because the page screens
 * add its id to the URL and ask the user to log in when there is none. js and tap call bridge
 * methods or press dialog buttons, then idle the main looper so the work they post finishes before
 * the test checks the result.
 */
package vallanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrenix.common.Preferences;
import com.elrenix.entity.IntentClass;
import com.elrenix.entity.UserLoginCache;
import com.google.gson.Gson;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The logged-in web pages (WebViewActivity, 2, 3) and the app update page. */
public class WebPagesTest extends AppTestCase {

	/**
	 * The base page URL; the screens append the user id, so with user 7 the loaded URL is PAGE
	 * followed by &userid=7.
	 */
	static final String PAGE = "http://api.example/index.php?m=mall&c=company&a=init&vallanor_num=NT0001";

	public static void logIn(String userid) {
		Context c = RuntimeEnvironment.getApplication();
		// The user is built from JSON with only userid set and saved in the app's preferences.
		Preferences.saveUser(c, new Gson().fromJson("{\"userid\":\"" + userid + "\"}", UserLoginCache.class));
	}

	/** Calls the page's gg.NAME(args) as the page would, then lets the posted work run. */
	public static void js(WebView web, String name, String... args) throws Exception {
		// The bridge object registered on the WebView under the name gg.
		Object gg = shadowOf(web).getJavascriptInterface("gg");
		Class<?>[] types = new Class<?>[args.length];
		// Every parameter type is String, so the bridge method must take exactly as many Strings
		// as args are given; otherwise getMethod throws NoSuchMethodException.
		java.util.Arrays.fill(types, String.class);
		Method m = gg.getClass().getMethod(name, types);
		// setAccessible lets the call succeed when the bridge's class is not public.
		m.setAccessible(true);
		m.invoke(gg, (Object[]) args);
		// Idling runs the work the bridge posted to the main thread, such as title changes or
		// dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the dialog button that carries the text. */
	public static void tap(AlertDialog dialog, String text) {
		// Only the positive and negative buttons are checked, so a neutral button is never
		// matched.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			if (dialog.getButton(which).getText().toString().equals(text)) {
				dialog.getButton(which).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Builds the intent the page screens expect: an IntentClass under intentclass with a fixed
	 * title and the given URL.
	 */
	static Intent page(Class<?> screen, String url) {
		IntentClass ic = new IntentClass();
		ic.setTitle("企业");
		ic.setUrl(url);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intentclass", ic);
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	@Test
	public void loggedOutAsksToLogInAndLoadsNothing() {
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, PAGE)).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您还没有登陆,是否登陆？", shadowOf(dialog).getMessage().toString());
		// No URL is loaded until the user logs in.
		assertNull(shadowOf(web(a)).getLastLoadedUrl());
		tap(dialog, "是");
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInLoadsThePageWithTheUserAndAnswersThePage() throws Exception {
		logIn("7");
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, PAGE)).setup().get();
		WebView web = web(a);
		assertEquals(PAGE + "&userid=7", shadowOf(web).getLastLoadedUrl());
		assertEquals("企业", ((TextView) a.findViewById(R.id.title)).getText().toString());
		js(web, "title", "购物车");
		assertEquals("购物车", ((TextView) a.findViewById(R.id.title)).getText().toString());
		js(web, "del", "12", "7");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除吗？", shadowOf(dialog).getMessage().toString());
		tap(dialog, "是");
		// Confirming the delete hands the two arguments back to the page as a javascript: URL.
		assertEquals("javascript:addsubmit(12,7);", shadowOf(web).getLastLoadedUrl());
		// A host lookup error shows a toast and swaps in the bundled error page.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "down", PAGE);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertEquals("file:///android_asset/loadingError.html", shadowOf(web).getLastLoadedUrl());
		js(web, "close");
		assertTrue(a.isFinishing());
	}

	@Test
	public void followedLinksOpenTheSecondAndThirdPage() {
		logIn("7");
		String link = "http://mall.example/index.php?m=mall&c=cart&a=cart_list";
		Activity a = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, PAGE)).setup().get();
		// A link from the first screen opens the second, a link from the second opens the third,
		// and a link from the third opens another third; each screen is built from the intent its
		// predecessor started.
		for (Class<? extends Activity> next : java.util.Arrays.<Class<? extends Activity>>asList( WebViewActivity2.class, WebViewActivity3.class, WebViewActivity3.class)) {
			// true means the WebView does not load the link itself, and a new screen is started
			// instead.
			assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), link));
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(next.getName(), intent.getComponent().getClassName());
			a = Robolectric.buildActivity(next, intent).setup().get();
			assertEquals(link + "&userid=7", shadowOf(web(a)).getLastLoadedUrl());
		}
	}

	@Test
	public void updateDownloadsThePackageAndOffersToInstallIt() {
		// External storage is marked as mounted first, because the download is saved there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpdateVersionWebview a = Robolectric.setupActivity(UpdateVersionWebview.class);
		WebView web = web(a);
		assertEquals("http://appstore.example:8080/AppStore/", shadowOf(web).getLastLoadedUrl());
		// Only the URL is filled in for the download; the other arguments are empty or zero.
		shadowOf(web).getDownloadListener().onDownloadStart("http://appstore.example:8080/AppStore/app.apk", "", "", "", 0);
		// The completion toast arrives after the download finishes, so the test waits for it.
		waitFor(() -> "下载完成,已保存到SD卡,并为你清除了残留文件".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否现在安装？", shadowOf(dialog).getMessage().toString());
		tap(dialog, "是");
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved file, which is named after the URL's last path
		// segment and must not be empty.
		File apk = new File(install.getData().getPath());
		assertEquals("app.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}
}
