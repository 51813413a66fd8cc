/*
 * Shows a detail page in a WebView. The title comes from the shared Values.classtitle, and the
 * page id comes from Values.ployid, so both must be set before this screen starts.
 */
package vallanor.num.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import statics.Values;

public class EnterpriseMessageActivity extends Activity {

	private WebView m_webView;
	private int m_ployid;
	private TextView tv_detail_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vallanor_num_webview_layout);
		// Must run before the views are used below, or they are still null.
		initViews();
		tv_detail_title.setText(Values.classtitle);
		m_ployid=Values.ployid;
		// A plain WebViewClient keeps link navigation inside this WebView.
		m_webView.setWebViewClient(new WebViewClient());
		// For example, ployid 42 loads detail.jsp?ID=42 on the server named in UrlUtil.
		m_webView.loadUrl("http://" + vallanor.change.util.UrlUtil.Num_Server_IP + ":8080/NTS/detail.jsp?ID=" + m_ployid);
		
	}
   public void initViews(){
	   m_webView=(WebView) findViewById(R.id.enterprise_message_webview);
	   tv_detail_title = (TextView)findViewById(R.id.tv_detail_title);
   }
}
