/*
 * Shows the shop page for the current area in a WebView and hands every link the page follows to
 * GoodsDetail instead of loading it in place. getLoadingUrl builds the URL from the cached user id
 * and area id; with no area it shows a toast and finishes the activity, and onResume then skips
 * the load. Page script can set the shop name header through gg.title, posted to the thread that
 * built mHandler. The class also listens for ViewPager page changes and updates a title label from
 * the selected position.
 */
package vallanor.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.common.Preferences;
import com.elrenix.entity.AreaId;
import com.elrenix.entity.UserLoginCache;
import com.main.GuoGuoVallaNor.R;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import vallanor.shop.activity.GoodsDetail;

import org.apache.commons.lang3.StringUtils;

import statics.Values;

@SuppressLint("ValidFragment")
public class StoreHomeFragment extends Fragment implements
		ViewPager.OnPageChangeListener {
	public static String write;
	public static String icon_path;
	public static String promise;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * This is static, so the selected page is shared by every instance of the fragment.
	 */
	private static int currentItem = 0;
	private static String[] title = new String[4];
	private ViewPager viewpagerHome;
	private static boolean isFirst = true;
	private int oldPosition = 0;
	private List<String> imageData;
	private TextView shop_name;
	private TextView tv_title;
	private WebView webView;
	private ProgressBar home_recommend_progress;

	public static int count = 0;
	Bitmap bit_icon = null;
	Bitmap bit_img = null;
	ImageView icon = null;
	ImageView img = null;

	public StoreHomeFragment() {

	}

	private Context context;

	public StoreHomeFragment(Context context) {
		super();
		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_storehome_frag, null);
		webView = (WebView) view.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		shop_name = (TextView)view.findViewById(R.id.shop_name);
		webSettings.setSupportZoom(false);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation from the page, on any host, opens GoodsDetail with the URL in
				// the "url" extra; returning true keeps the WebView on its current page.
				Intent intent = new Intent();
				intent.setClass(getActivity(), GoodsDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				intent.putExtras(bundle);
				startActivity(intent);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Loading empty HTML blanks the failed page before the toast and the bundled error
				// page.
				view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				view.loadUrl("file:///android_asset/loadingError.html");
			}
		});
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void title(final String titlestring) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null or empty title, or a header view that was not found in the
						// layout, leaves the current shop name as it is.
						if(shop_name!=null&&!StringUtils.isEmpty(titlestring)){
							shop_name.setText(titlestring);
						}
					}
				});
			}
		}, "gg");
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	Handler mHandler = new Handler();

	// 当前url
	private String getLoadingUrl() {
		// With user id 7 and area id 3 the result is "...a=init&userid=7&areaid=3". An empty user
		// id leaves out the userid parameter. A missing area shows a toast and finishes the
		// activity, but the URL without areaid is still returned.
		String url = "http://shop.example/index.php?m=mall&c=areashop&a=init";
		UserLoginCache userlogincache = Preferences.getUser(getActivity());
		if (userlogincache != null&&(!StringUtils.isEmpty(userlogincache.getUserid()))) {
			String userid = userlogincache.getUserid();
			url += "&userid=" +userid; 
		}
		AreaId areaIdObject = Preferences.getAreaId(getActivity());
		if(areaIdObject!=null&&(!StringUtils.isEmpty(areaIdObject.getAreaid()))){
			String areaid = areaIdObject.getAreaid();
			url +="&areaid=" +areaid;
		}else{
			Toast.makeText(getActivity(), "请等待区域信息载入..", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		return url;
	}

	@Override
	public void onResume() {
		String url = getLoadingUrl();
		// without an area the screen is closing: nothing is loaded
		if (!getActivity().isFinishing()) {
			webView.loadUrl(url);
		}
		super.onResume();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Both labels are set in turn, so the Values.title entry for the position is the one left
		// showing.
		currentItem = position;
		tv_title.setText(title[currentItem]);
		tv_title.setText(Values.title[position]);
	}

}
