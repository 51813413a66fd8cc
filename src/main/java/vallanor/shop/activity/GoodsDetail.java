/*
 * Shows a goods detail page in a WebView, taking the page url from the "url" intent extra. Every
 * onResume reloads the page, adding the cached user id when a login is stored, so the page picks
 * up the user after a return from LoginActivity. Links tapped inside the page open in
 * WebViewActivity instead of navigating in place. The page can call the "gg" JavaScript object:
 * title() sets the header and nologin() opens a login prompt, both posted to the main thread
 * through mHandler.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.common.Preferences;
import com.elrenix.entity.IntentClass;
import com.elrenix.entity.UserLoginCache;
import com.main.GuoGuoVallaNor.R;

import vallanor.main.LoginActivity;
import vallanor.main.WebViewActivity;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("HandlerLeak") public class GoodsDetail extends Activity {

	private WebView webView;
	private TextView title;
	// 详情页地址
	private String url;
	// 登录提示对话框
	private AlertDialog alertDialog;
	/**
	 * Created with the activity on the main thread, so the Runnables posted from the JavaScript
	 * callbacks run there.
	 */
	Handler mHandler=new Handler();

	private void getBundle() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			url = bundle.getString("url");
		}

	}

	/**
	 * The id is appended with '&', so the url must already carry a query string. For example,
	 * "...&gid=5" with user id 7 becomes "...&gid=5&userid=7".
	 */
	private String compaileUrl(String url) {

		UserLoginCache userLoginCache = Preferences.getUser(GoodsDetail.this);
		if (userLoginCache != null) {
			return url + "&userid=" + userLoginCache.getUserid();
		} else {
			return url;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on each return to this screen. A missing or empty url
		// leaves the WebView blank.
		if (url != null && !url.equals("")) {
			webView.loadUrl(compaileUrl(url));
		}
	}



	/**
	 * The target and title travel as one serializable IntentClass under the "intentclass" key.
	 */
	public void toIntent(String tourl, String title) {

		Intent intent = new Intent();
		IntentClass intentclass = new IntentClass();
		intentclass.setTitle(title);
		intentclass.setUrl(tourl);
		Bundle bundle = new Bundle();
		intent.setClass(GoodsDetail.this, WebViewActivity.class);
		bundle.putSerializable("intentclass", intentclass);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	public void onBack(View v) {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_aty);
		
		getBundle();
		webView = (WebView) findViewById(R.id.webview);
		title = (TextView) findViewById(R.id.title);
		
		webView.setWebViewClient(new WebViewClient() {

			// 页面内点击的链接交给WebViewActivity打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself, so this page
				// stays as it is.
				toIntent(url, "");
				return true;
			}

			/*
			 * webview链接网址出现错误的情况，在这里加载离线页面
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 清除之前的页面内容
				view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				// The blank load clears the broken page before the bundled error page is shown.
				Toast.makeText(GoodsDetail.this, "网络异常", Toast.LENGTH_SHORT).show();
				//载入离线html文件
				view.loadUrl("file:///android_asset/loadingError.html");
			}
		});
		// 注册供网页调用的JS接口
		webView.addJavascriptInterface(new Object() {
			
			// The WebView calls JavaScript interface methods off the main thread, so view changes
			// are posted through mHandler.
			@JavascriptInterface
		    public void title(final String titlestring) {
		        // 切回主线程更新标题
		       mHandler.post(new Runnable() {
		            public void run() {
		            	// A null or empty title from the page is ignored, and the current header
		            	// stays.
		            	if (title!=null&&!StringUtils.isEmpty(titlestring)) {
		            		title.setText(titlestring);
		            		
		            	}
		            }
		        });
		       
			}
			@JavascriptInterface
		    public void nologin() {
		        // 切回主线程弹出登录提示
		       mHandler.post(new Runnable() {
		            public void run() {
			            	loginDialog();
		            }
		        });
		       
			}
		}, "gg");
		// WebView设置
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setBuiltInZoomControls(true);
		// 设置Webview支持JavaScript处理
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		
	}

	public void loginDialog() {
		// The dialog is kept in a field so the button handlers and onDestroy can dismiss it. Each
		// nologin call creates a new one and replaces the reference.
		alertDialog = new AlertDialog.Builder(GoodsDetail.this)
				.setTitle("提示：")
				.setMessage("您还没有登陆无法购买,是否登陆？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(GoodsDetail.this, "跳转到用户登录",
										Toast.LENGTH_SHORT).show();
								alertDialog.dismiss();

								Intent intent = new Intent();
								// 跳转到用户登录界面

								intent.setClass(GoodsDetail.this,
										LoginActivity.class);

								startActivity(intent);

							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						alertDialog.dismiss();
					}
				}).show();

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps an open dialog from outliving its window when the activity is
		// destroyed.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}

	}

}
