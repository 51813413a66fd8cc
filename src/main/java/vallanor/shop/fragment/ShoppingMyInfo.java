/*
 * Shows the shop's user-centre page in a WebView and bridges the page's script to native screens
 * and dialogs. The page URL is the fixed base plus the cached user id from compaileUrl, and
 * onResume reloads it each time the fragment returns, or asks the user to log in when no id is
 * cached. The page calls methods on the object it sees as "gg"; each one posts its work to
 * mHandler, because WebView calls these methods on a background thread. Those calls open
 * WebViewActivity with a URL and title, the scan screen, the login prompt or the account-switch
 * prompt, and onDestroy closes whichever prompt is still showing.
 */
package vallanor.shop.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elrenix.common.Preferences;
import com.elrenix.entity.IntentClass;
import com.elrenix.entity.UserLoginCache;
import com.main.GuoGuoVallaNor.R;

import vallanor.main.LoginActivity;
import vallanor.main.ScanActivity;
import vallanor.main.WebViewActivity;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("ValidFragment")
public class ShoppingMyInfo extends Fragment {

	public static Bitmap bitmaps;
	private AlertDialog qihuanDialog;
	private AlertDialog alertDialog;
	private WebView webView;
	/**
	 * The base URL already has a query string, so compaileUrl can add more parameters with a
	 * leading "&".
	 */
	String urlpath = "http://shop.example/index.php?m=mall&c=user&a=init";
	
	/**
	 * Adds the user id only when Preferences returns a cached user, so with id 42 the result is
	 * "...&a=init&userid=42", and with no user the URL is returned unchanged.
	 */
	private String compaileUrl(String url){
		UserLoginCache userLoginCache = Preferences.getUser(getActivity());
		if(userLoginCache != null){
			url += "&userid="+userLoginCache.getUserid();
		}
		return url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shop_user_info_frag, null);
		webView = (WebView) v.findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the page's own site loads here, where gg answers it; other sites open in the browser
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true in both branches stops the WebView from loading the URL itself,
				// so same-host pages load only through the explicit loadUrl call.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The failed load is stopped and its content cleared before the bundled error page
				// is loaded, so the broken page is not left showing under the toast.
				view.stopLoading();
				view.clearView();
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				view.loadUrl("file:///android_asset/loadingError.html");
			}
		});

		// Page script reaches these methods as gg.login(), gg.shop(url) and so on; posting to
		// mHandler moves the dialog and activity work off the WebView's bridge thread.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void login() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loginDialog();
					}
				});
			}
			
			@JavascriptInterface
			public void shop(final String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						toIntent(url, "店铺列表");
					}
				});
			}
			
			@JavascriptInterface
			public void upuser() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						qihuanDialog();
					}
				});
			}
			
			@JavascriptInterface
			public void shouchang(final String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						toIntent(url, "收藏列表");
					}
				});
			}

			@JavascriptInterface
			public void order(final String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						toIntent(url, "订单列表");
					}
				});
			}

			@JavascriptInterface
			public void address(final String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						toIntent(url, "收货列表");
					}
				});
			}

			@JavascriptInterface
			public void scan(final String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClass(getActivity(), ScanActivity.class);
						startActivity(intent);
					}
				});
			}

			@JavascriptInterface
			public void card(final String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						toIntent(url, "我的微名片");
					}
				});
			}
		}, "gg");
		return v;
	}

	/**
	 * Wraps the title and URL in one IntentClass and puts it in the extras under the key
	 * "intentclass" for WebViewActivity.
	 */
	public void toIntent(String tourl, String title) {
		Intent intent = new Intent();
		IntentClass intentclass = new IntentClass();
		intentclass.setTitle(title);
		intentclass.setUrl(tourl);
		Bundle bundle = new Bundle();
		intent.setClass(getActivity(), WebViewActivity.class);
		bundle.putSerializable("intentclass", intentclass);
		intent.putExtras(bundle);
		startActivity(intent);

	}
	

	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler mHandler = new Handler();


	/**
	 * The "是" (yes) label sits on the negative button and opens LoginActivity; "否" (no) only
	 * closes the prompt. Each call replaces alertDialog, so onDestroy can reach only the latest
	 * prompt.
	 */
	public void loginDialog() {
		alertDialog = new AlertDialog.Builder(getActivity())
				.setTitle("提示：")
				.setMessage("您还没有登陆,是否登陆？")
				.setNegativeButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(getActivity(), "跳转到用户登录",
										Toast.LENGTH_SHORT).show();
								alertDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										LoginActivity.class);
								startActivity(intent);

							}
						})
				.setPositiveButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.dismiss();

							}
						}).show();
	}
	
	/**
	 * "是" clears the cached user and then reloads through compaileUrl, which adds a userid only if
	 * Preferences still returns a user after the clear.
	 */
	public void qihuanDialog() {
		qihuanDialog = new AlertDialog.Builder(getActivity())
				.setTitle("提示：").setMessage("是否切换账号？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Preferences.cleanUser(getActivity());
						Toast.makeText(getActivity(), "账号切换成功", Toast.LENGTH_SHORT).show();
						webView.loadUrl(compaileUrl(urlpath));
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						qihuanDialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onResume() {

		// The page loads only with a cached user whose id is non-empty; a user with an empty id
		// gets the login prompt as well. Because this runs on every resume, coming back from
		// LoginActivity checks the login again.
		UserLoginCache userLoginCache = Preferences.getUser(getActivity());
		if (userLoginCache != null&&(!StringUtils.isEmpty(userLoginCache.getUserid()))) {
			webView.loadUrl(compaileUrl(urlpath));
		} else {
			loginDialog();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Prompts still showing are closed here so they do not outlive the fragment's activity.
		if(qihuanDialog!=null)
			qihuanDialog.dismiss();
		if(alertDialog!=null)
			alertDialog.dismiss();
	}
	
}
