/*
 * Shows a web page inside a fragment. onCreateView inflates the layout, sets up the WebView for
 * JavaScript, script-opened windows and wide-viewport scaling, and hides the progress bar and its
 * backdrop straight away. onPause and onResume pass the fragment's lifecycle on to the WebView.
 */
package vallanor.num.fragment;

import android.annotation.SuppressLint;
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

@SuppressLint("SetJavaScriptEnabled")
public class FirstFragment extends Fragment {
	
	private ProgressBar m_progress;
	private ImageView m_img_bg;
	private WebView m_webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.vallanor_num_three_of_one_layout, null);
		
		m_progress = (ProgressBar) contentView.findViewById(R.id.progressbar_cehua);
		m_img_bg = (ImageView) contentView.findViewById(R.id.cehua_progressbar_bg);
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
			// The default chrome client is paired with a plain WebViewClient, so pages open in
			// this view.
			m_webView.setWebChromeClient(new WebChromeClient());
			m_webView.setWebViewClient(new WebViewClient());// 用webview来显示页面,不跳出系统浏览器
			// These wide-viewport and overview calls repeat the settings above, and setting them
			// twice has the same effect as setting them once.
			WebSettings webSettings = m_webView.getSettings();
			// 设置webview进入页面自动缩放
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			//去掉进度条
			m_progress.setVisibility(View.INVISIBLE);
			// Both progress views are hidden as soon as the view is built, not when a page
			// finishes loading.
			m_img_bg.setVisibility(View.INVISIBLE);
			return contentView;
			
		}
	@Override
	public void onPause() {
		super.onPause();
		// m_webView is assigned only in onCreateView, which the lifecycle runs before the first
		// onResume or onPause.
		m_webView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		m_webView.onResume();
	}
}
