/*
 * Shopping-cart screen that shows the mall cart page in a WebView. Each onResume reads the cached
 * login from Preferences. A missing user or an empty user id opens a dialog that can lead to
 * LoginActivity; otherwise the cart address with the user id is loaded. Links tapped in the cart
 * page never load here: toIntent opens each one in WebViewActivity. Because the check sits in
 * onResume, it runs again whenever the user comes back, including from the login screen.
 */
package vallanor.shop.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elrenix.common.Preferences;
import com.elrenix.entity.IntentClass;
import com.elrenix.entity.UserLoginCache;
import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.main.LoginActivity;
import vallanor.main.WebViewActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 类说明：购物车
 */
@SuppressLint("HandlerLeak")
public class ShopingBus extends Fragment {
	private WebView webView;
	private AlertDialog alertDialog;
	private FrameLayout progressbar;
	public static boolean isChecked=false;
	public List<Double> listDouble=new ArrayList<Double>();
	String urlpath ="http://mall.example/index.php?m=mall&c=cart&a=cart_list&userid=";
	/**
	 * Appends the cached user id as a userid parameter; with no cached user the address is
	 * returned unchanged.
	 */
	private String compaileUrl(String url){
	    UserLoginCache userLoginCache = Preferences.getUser(getActivity());
	    if (userLoginCache != null) {
	      return  url + "&userid=" +userLoginCache.getUserid();
	    }
	    return url;
	  }

	/**
	 * Puts the target address and title in an IntentClass under the key intentclass and starts
	 * WebViewActivity with it.
	 */
	public void toIntent(String tourl,String title){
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.my_bus_item, null);
	    webView =(WebView) v.findViewById(R.id.webview);
	    WebSettings webSettings=	webView.getSettings();
	    webSettings.setSavePassword(false);
	    webSettings.setSaveFormData(false);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setSupportZoom(false);
	    webView.setWebViewClient(new WebViewClient(){
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		// Every navigation from the cart page opens in a new WebViewActivity with an empty
	    		// title; returning true keeps this WebView on the cart.
	    		toIntent(url,"");
	    		return true;
	    	 }
	    	@Override
	    	public void onReceivedError(WebView view, int errorCode,
	    			String description, String failingUrl) {
	    		// The current content is blanked first, so the failed page does not show while the
	    		// bundled error page loads.
	    		view.loadDataWithBaseURL(null, "", "text/html","utf-8",null);
	    		Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
	    		view.loadUrl("file:///android_asset/loadingError.html");
	    	}
	    });
		return v;
	}
	
	public void loginDialog(){
		// The dialog is kept in a field so both button listeners can dismiss it.
		alertDialog=new AlertDialog.Builder(getActivity())
		.setTitle("提示：")
		.setMessage("您还没有登陆无法购买,是否登陆？").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(getActivity(), "跳转到用户登录", Toast.LENGTH_SHORT).show();
				alertDialog.dismiss();
				Intent intent =new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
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
	public void onResume() {
		super.onResume();
		UserLoginCache userLoginCache = Preferences.getUser(getActivity());
		// A missing cache and an empty user id are handled the same way: the cart is not loaded
		// and the login dialog is shown instead.
		if(userLoginCache == null || StringUtils.isEmpty(userLoginCache.getUserid())){
			loginDialog();
		}else{
			webView.loadUrl(compaileUrl(urlpath));
		}
		
	}
}
