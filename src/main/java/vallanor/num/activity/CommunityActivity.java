/*
 * Hosts two message panes behind a radio group; each selection clears fl_1 and inflates the
 * matching layout into it.
 */
package vallanor.num.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.main.GuoGuoVallaNor.R;

/**
 * 社区界面 (the map menu's messages): the tab rb_final_01 shows the system messages and
 * rb_final_02 the normal messages, each in fl_1.
 */
public class CommunityActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_introduction_layout);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		content = (FrameLayout) findViewById(R.id.fl_1);
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_group);
		// The listener is attached before check, so the initial check fires onCheckedChanged and
		// fills the first tab.
		group.setOnCheckedChangeListener(this);
		group.check(R.id.rb_final_01);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing first keeps only one pane inside fl_1; passing content as root attaches the
		// inflated layout to it.
		content.removeAllViews();
		// Any id other than rb_final_01 loads the normal message layout.
		getLayoutInflater().inflate(checkedId == R.id.rb_final_01 ? R.layout.vallanor_num_system_message
				: R.layout.vallanor_num_normal_message, content);
	}
}
