/*
 * Asks the server for a goods detail page address and shows that page in a WebView. onCreateView
 * sets up the WebView, builds a proto 123 request from Values.ployid and Values.uid, and starts
 * GetPathTsak. The background step returns the server's reply. onPostExecute loads the reply's
 * url1, stores its ilike in Values.ilook and hides the progress views. Until a reply parses, the
 * progress bar stays visible.
 */
package vallanor.num.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

@SuppressLint("SetJavaScriptEnabled")
public class GoodsDetailWebView extends Fragment{

	private ProgressBar m_progress;
	private ImageView m_img_bg;
	private WebView m_webView;
	private Tools m_tools;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.goods_webview, null );
		
		m_tools = Tools.getInstance();
		m_progress = (ProgressBar) contentView.findViewById(R.id.progressbar_goods);
		
		m_img_bg = (ImageView) contentView.findViewById(R.id.goods_progressbar_bg);
		m_webView = (WebView) contentView.findViewById(R.id.three_of_one_webview);
			// webview的属性设置
			m_webView.getSettings().setJavaScriptEnabled(true);
			m_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// 可以打开窗口
			m_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// 不允许访问文件路径
			m_webView.getSettings().setAllowFileAccess(false);
			// 默认文件编码
			m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
			m_webView.getSettings().setLoadWithOverviewMode(true);
			m_webView.getSettings().setUseWideViewPort(true);
		
			m_webView.setVisibility(View.VISIBLE);
			m_webView.setWebChromeClient(new WebChromeClient());
			m_webView.setWebViewClient(new WebViewClient());// 用webview来显示页面,不跳出系统浏览器
			WebSettings webSettings = m_webView.getSettings();
			// 设置webview进入页面自动缩放
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			
		try {
			// If building the request throws, no task starts and the progress views are never
			// hidden.
			new GetPathTsak().execute(getPath());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentView;
		
	}
	@Override
	public void onPause() {
		super.onPause();
		m_webView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		m_webView.onResume();
	}
	
	/**唯一商品的url**/
	/**"proto": 123,
		"uid":"",
		"polyid":""**/
	
	public JSONObject getPath() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("proto", 123);
		// Values.ployid goes out under the key "polyid".
		json.put("polyid", Values.ployid);
		json.put("uid", Values.uid);
		return json;
	}
	
	public class GetPathTsak extends AsyncTask<JSONObject, android.R.integer, String>{

		@Override
		protected String doInBackground(JSONObject... params) {
			// Runs off the main thread, and the reply string, possibly null, is handed to
			// onPostExecute.
			return m_tools.GetResultNongtucode_Table(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// A null reply leaves the page blank and the progress views showing. A reply without
			// url1 or ilike throws before either view is touched.
			if(result != null){
				try {
					JSONObject json = new JSONObject(result);
					String url1 = json.getString("url1");
					// Stored in the shared Values class, so the value outlives this fragment.
					Values.ilook = json.getInt("ilike");
					
					m_webView.loadUrl(url1);
					m_progress.setVisibility(View.INVISIBLE);
					m_img_bg.setVisibility(View.INVISIBLE);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
