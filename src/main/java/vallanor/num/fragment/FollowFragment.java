/*
 * Loads a detail page from UrlUtil.Num_Server_IP on port 8080 into a WebView, with the hosting
 * activity's "ployid" int extra as the ID, or 0 when the extra is absent. In onCreate, initViews
 * and GetIntent must run before loadUrl because they set the two fields it reads.
 */
package vallanor.num.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.main.GuoGuoVallaNor.R;

public class FollowFragment extends BaseSlidingFragment {
	private WebView m_webView;
	
	private int m_ployid;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vallanor_num_enterprise_webview);
		//初始化控件
		initViews();
		//获取数据
		GetIntent();
		
		m_webView.setWebViewClient(new WebViewClient());// 用webview来显示页面,不跳出系统浏览器
		m_webView
				.loadUrl("http://" + vallanor.change.util.UrlUtil.Num_Server_IP + ":8080/NTS/detail.jsp?ID="+m_ployid);

	}


	@Override
	public void initViews() {
		m_webView = (WebView) getActivity().findViewById(R.id.enterprise_message_webview);
	}
	

	
	public void GetIntent(){
		m_ployid = getActivity().getIntent().getIntExtra("ployid", 0);
	}

}
