/*
 * Shows the partner-company mall page in a WebView and opens the native company detail screen when
 * the page calls back. onCreateView sets up the WebView, its client and the JavaScript bridge.
 * onResume builds the page address from the area id stored in Preferences and loads it. If no area
 * is stored, it instead shows a toast and finishes the host activity. The page calls
 * gg.company(number, status), and that call is posted to mHandler so the detail activity is
 * started from the handler's thread.
 */
package vallanor.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.elrenix.entity.VallanorAreaInfo;
import com.main.GuoGuoVallaNor.R;

import vallanor.change.num.activity.CompanyDetailsActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 合作公司
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class CooperateFrag extends Fragment {

	private View view;
	private ProgressBar home_cooperate_progress;
	private ImageView home_cooperate_bacground;
	private TextView textview_hint;
	private WebView webView;
	String urlpath= "http://mall.example/index.php?m=mall&c=vallanor&a=init";
	// Created at field initialisation, so it uses the looper of the thread that constructs the
	// fragment; JavaScript callbacks are re-posted here.
	Handler mHandler = new Handler();
	private Context context;
	public CooperateFrag() {
		
	}
	public CooperateFrag(Context context) {
		this.context= context; 
	}
	@Override
	public void onResume() {
		// getLoadingUrl has to run before the isFinishing check, because it is the call that may
		// finish the activity.
		String url = getLoadingUrl();
		// without an area the screen is closing: nothing is loaded
		if (!getActivity().isFinishing()) {
			webView.loadUrl(url);
		}
		 super.onResume();
	}
	
	private String getLoadingUrl(){
		// The area id goes on as an extra query parameter, e.g. stored id 310100 gives
		// "...&a=init&areaid=310100".
		String url = "http://mall.example/index.php?m=mall&c=vallanor&a=init";
	    // 加上区域代码的区分
	    AreaId areaIdObject = Preferences.getAreaId(getActivity());
	    if(null != areaIdObject && !StringUtils.isEmpty(areaIdObject.getAreaid())){
	      String areaid = areaIdObject.getAreaid();
	      url = url + "&areaid=" + areaid;
	    } else {
	      // With no stored area id the base address is still returned, but the activity is already
	      // finishing, so onResume skips loading it.
	      Toast.makeText(getActivity(), "请等待区域信息载入..", Toast.LENGTH_LONG).show();
	      getActivity().finish();
	    }
		return url;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cooperatefrag_layout, null);
		 webView = (WebView) view.findViewById(R.id.webview);
	    //获取webView的设置
	    WebSettings webSettings=	webView.getSettings();
	    // Stops the WebView from saving passwords and form input typed into the mall page.
	    webSettings.setSavePassword(false);
	    webSettings.setSaveFormData(false);
	    webSettings.setBuiltInZoomControls(true);
	    // JavaScript must be on, or the page cannot reach the gg object added below.
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setSupportZoom(false);
	    webView.setWebViewClient(new WebViewClient(){
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		// Every link is loaded in this same WebView; returning true tells the WebView the
	    		// app has handled the navigation itself.
	    		view.loadUrl(url);
	    		return true;
	    	}
	    	@Override
	    	public void onReceivedError(WebView view, int errorCode,
	    			String description, String failingUrl) {
	    		super.onReceivedError(view, errorCode, description, failingUrl);
	    		// On a load error the failed load is stopped, a toast is shown, and the bundled
	    		// asset error page is loaded in its place.
	    		view.stopLoading();
	    		Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
	    		view.loadUrl("file:///android_asset/loadingError.html");
	    	}
	    });
	    // The page sees this object as window.gg; only methods marked @JavascriptInterface can be
	    // called from script on API 17 and later.
	    webView.addJavascriptInterface(new Object() {                   //增加JS接口，这里使用异步回调
	        @JavascriptInterface
	        public void company(final String paramFromJS, final String status) {
	            // WebView calls bridge methods on its own background thread, so the activity start
	            // is posted to mHandler instead of running here.
	            mHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                	//从webview传过来的值分别是商城编号和状态
	                	 Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
	                	 Bundle bundle = new Bundle();
	               	  	 VallanorAreaInfo vallanorAreaInfo = new VallanorAreaInfo();
	               	  	 vallanorAreaInfo.setVallanor_num(paramFromJS);
	               	  	 vallanorAreaInfo.setStatus(status);
	               	  	 // The company number and the status from the page travel to
	               	  	 // CompanyDetailsActivity in a VallanorAreaInfo stored under the key
	               	  	 // mVallaNorEntity.
	               	  	 bundle.putSerializable("mVallaNorEntity", vallanorAreaInfo);
	               	  	 intent.putExtras(bundle);
	               	  	 getActivity().startActivity(intent);
	               	  	 // The slide transition is set right after startActivity, which is when
	               	  	 // overridePendingTransition takes effect.
	               	  	 getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	                }
	            });
	        }
	    	}, "gg");
	    
		 home_cooperate_bacground=(ImageView) view.findViewById(R.id.home_cooperate_bacground);
		 home_cooperate_progress=(ProgressBar) view.findViewById(R.id.home_cooperate_progress);
		
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
