/*
 * Shows a web page for one vallanor number and offers a button that opens its detail screen.
 * onCreate reads the "vallanor_num" and "murl" extras, loads the URL in a WebView with JavaScript
 * enabled and hides the progress views at once. The button stores the number in
 * Values.vallanor_num, which VallanorNumDetailActivity reads when building its request, then
 * closes this screen. onPause sets Values.action to 1, so an onResume after returning rebuilds the
 * layout, listener and page. onCreate sets it to 0 so the first onResume does nothing extra.
 */
package vallanor.num.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.main.GuoGuoVallaNor.R;

import statics.Values;

/**
 * Shows the web page given by the "murl" extra with JavaScript on. The detail button hands the
 * "vallanor_num" extra on to VallanorNumDetailActivity as Values.vallanor_num.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VallanorNumList extends Activity {

	// 农图号
	private String m_vallanor_num;
	// 详情的按钮
	private ImageView m_godetail_code;
	// 进度条
	private ProgressBar m_vallanor_item_progressbar;
	/**
	 * Backdrop shown together with the progress bar and hidden along with it.
	 */
	private ImageView m_vallanor_item_progressbar_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vallanor_num_search_item);
		Values.action = 0;
		// Must run before the progress views are hidden below, because it binds those two fields.
		initView();

		Intent intent = this.getIntent();
		m_vallanor_num = intent.getStringExtra("vallanor_num");

		m_godetail_code = (ImageView) findViewById(R.id.godetail_code);
		m_godetail_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VallanorNumList.this,
						VallanorNumDetailActivity.class);
				// The detail screen builds its request from Values.vallanor_num, not from the
				// extra, so this assignment is what carries the number over.
				Values.vallanor_num = m_vallanor_num;
				intent.putExtra("vallanor_num", m_vallanor_num);
				startActivity(intent);
				// Finishing here means going back from the detail screen skips this page.
				VallanorNumList.this.finish();
			}
		});
		String uri = intent.getStringExtra("murl");
		WebView web = (WebView) findViewById(R.id.webViewliuyan);
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		web.loadUrl(uri);
		// The progress views are hidden right after loadUrl is called, not when the page finishes
		// loading.
		m_vallanor_item_progressbar.setVisibility(View.INVISIBLE);
		m_vallanor_item_progressbar_bg.setVisibility(View.INVISIBLE);
	}

	public void initView() {
		m_vallanor_item_progressbar = (ProgressBar) findViewById(R.id.vallanor_item_progressbar);
		m_vallanor_item_progressbar_bg = (ImageView) findViewById(R.id.vallanor_item_progressbar_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Values.action == 1) {
			// Inflating the layout again replaces every view, so the lookups, the listener and the
			// WebView setup all have to be redone.
			setContentView(R.layout.vallanor_num_search_item);
			initView();
			Intent intent = this.getIntent();
			m_vallanor_num = intent.getStringExtra("vallanor_num");
			m_godetail_code = (ImageView) findViewById(R.id.godetail_code);
			m_godetail_code.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VallanorNumList.this,
							VallanorNumDetailActivity.class);
					Values.vallanor_num = m_vallanor_num;
					intent.putExtra("vallanor_num", m_vallanor_num);
					startActivity(intent);
					VallanorNumList.this.finish();
				}
			});
			String uri = intent.getStringExtra("murl");
			WebView web = (WebView) findViewById(R.id.webViewliuyan);
			WebSettings settings = web.getSettings();
			settings.setJavaScriptEnabled(true);
			// An empty URL is skipped here, while onCreate loads whatever it receives.
			if (!uri.equals("")) {
				web.loadUrl(uri);
			}
			m_vallanor_item_progressbar.setVisibility(View.INVISIBLE);
			m_vallanor_item_progressbar_bg.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks that this screen was left, so the next onResume reloads it.
		Values.action = 1;
	}

	public void onBack(View v) {
		this.finish();
	}
}
