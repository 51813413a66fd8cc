/*
 * Shows a company page in a WebView whose URL is built from the VallanorAreaInfo extra that
 * onCreateView reads from the hosting activity's intent. onResume reloads that URL each time the
 * fragment resumes. The WebViewClient sends every link the page navigates to into WebViewActivity
 * through toIntent, and it replaces a failed load with a bundled error page. loadingData fetches
 * the entry's details through HttpCommon and puts the logo and text into views.
 */
package vallanor.change.num.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.entity.IntentClass;
import com.elrenix.entity.VallaNorAloneInfo;
import com.elrenix.entity.VallaNorNumber;
import com.elrenix.entity.VallanorAreaInfo;
import com.elrenix.entity.ResponseVallanorAloneInfo;
import com.elrenix.http.HttpCommon;
import com.elrenix.http.IResult;
import com.lidroid.xutils.BitmapUtils;
import com.main.GuoGuoVallaNor.R;

import vallanor.main.WebViewActivity;

import org.apache.commons.lang3.StringUtils;

public class CompanyInfoFragment extends Fragment  {

	private ImageView ic;	
	private TextView Detail;
	private LinearLayout companyInfo;
	private WebView webView;

	private String name;

	private BitmapUtils mBitmapUtils;
	private VallanorAreaInfo mVallaNorNumber;
	private VallaNorAloneInfo mVallaNorAloneInfo;

	 @Override
	    public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	//设置标题方法
	 
   public interface onAsyncTaskFinishListener{
       void changeTitleText(String title);
       
   }
   /**
    * Wraps the URL and title in an IntentClass, stores it as a Serializable under the
    * "intentclass" key, and starts WebViewActivity with it.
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
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.kfragment_companyinfo, container, false);
		// This must run before onResume builds the URL. getExtras() returns null when the
		// activity's intent has no extras, so the activity must be started with the
		// "mVallaNorEntity" extra.
		getVallaNorNumber();
		webView = (WebView)view.findViewById(R.id.webview);

		WebSettings webSettings = webView.getSettings();
		// Passwords and form data typed into the page are not stored by the WebView.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		// 设置是否支持Javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		
		webView.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from loading the link itself. Each navigated URL
			// opens a new WebViewActivity with an empty title, and this WebView keeps the page
			// that onResume loaded.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				toIntent(url,"");
				
				return true;
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The current content is cleared to an empty document before the toast appears and
				// the asset error page loads.
				view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null); 
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				view.loadUrl("file:///android_asset/loadingError.html");
			}
	
		});
		
		mBitmapUtils = new BitmapUtils(getActivity().getApplicationContext());
		initView(view);
		return view;
	}

	private void initView(View view) {
		
	}

	/**
	 * The vallanor_num parameter is appended unencoded, only when present and non-empty. For
	 * example, "123" yields "...&a=init&vallanor_num=123".
	 */
	private String getLoadingUrl() {
		String url ="http://api.example/index.php?m=mall&c=company&a=init";
		if(mVallaNorNumber != null){
			String vallanorString = mVallaNorNumber.getVallanor_num();
			if(!StringUtils.isEmpty(vallanorString))
				url += "&vallanor_num="+vallanorString;
		}
		return url;
	}
	
	/**
	 * 每次显示时加载页面
	 */
	@Override
	public void onResume() {
		
		// Reloading here means every return to the fragment fetches the page again, for example
		// after leaving a WebViewActivity opened by a link.
		webView.loadUrl(getLoadingUrl());
		super.onResume();
	}
	
	/**
	 * 获取传入的NongtuAreaInfo对象
	 */
	private void getVallaNorNumber() {
		Intent intent = getActivity().getIntent();
		// mVallaNorNumber is null when the key is absent, and getLoadingUrl then omits the
		// parameter. A stored value that is not a VallanorAreaInfo throws ClassCastException.
		mVallaNorNumber = (VallanorAreaInfo) intent.getExtras().getSerializable("mVallaNorEntity");
	}
	
	/**
	 * 加载数据
	 */
	private void loadingData() {
		VallaNorNumber nTuNumber = new VallaNorNumber();
		// mVallaNorNumber must already be set by getVallaNorNumber.
		nTuNumber.setVallanor_num(mVallaNorNumber.getVallanor_num());
		// The callback runs later, and httpFalid does nothing, so a failed request leaves the
		// views unchanged.
		HttpCommon.getNtAloneInfo(nTuNumber, getActivity().getApplicationContext(), new IResult<ResponseVallanorAloneInfo>() {
			
			@Override
			public void httpFalid() {
				
			}
			
			@Override
			public void httpResult(ResponseVallanorAloneInfo response) {
				mVallaNorAloneInfo = (VallaNorAloneInfo) response.getData();
				if(mVallaNorAloneInfo != null){
					// getLogo must not return null. An empty logo string skips the image request,
					// and the info text is set either way.
					if(!mVallaNorAloneInfo.getLogo().equals("")){
						mBitmapUtils.display(ic, mVallaNorAloneInfo.getLogo());
					}
					Detail.setText(mVallaNorAloneInfo.getInfo());
				}
			}
		});
	}
	  @Override
	  public void onPause() {	  
		  super.onPause();
		  // Pausing the WebView after the fragment's own pause stops its extra page processing
		  // while the fragment is not in the foreground.
		  webView.onPause();
	  }

}
