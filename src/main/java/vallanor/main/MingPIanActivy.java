/*
 * Shows the string passed as the "text" extra in a single TextView. If the extra is missing,
 * getStringExtra returns null and the view shows nothing.
 */
package vallanor.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

/**
 * 名片界面：显示扫描到的名片二维码内容
 */
public class MingPIanActivy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mingpian);
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(getIntent().getStringExtra("text"));
	}
}
