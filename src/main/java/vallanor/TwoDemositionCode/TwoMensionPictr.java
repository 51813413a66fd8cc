/*
 * Hosts either the code fragment or the profile form, picking the code fragment when Values.uid is
 * greater than -1. Values.action is a flag: onCreate clears it, onPause sets it, and onResume uses
 * it to redo the choice each time the screen returns.
 */
package vallanor.TwoDemositionCode;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.main.GuoGuoVallaNor.R;

import statics.Values;

public class TwoMensionPictr extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.two_dimension_activity_layout);
		Values.action = 0;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle bundle = new Bundle();
		CreateTwoDemositionCode codeFragment = CreateTwoDemositionCode.getInstance(bundle);
		ft.replace(R.id.ll_two_mension_update, Values.uid > -1 ? codeFragment : new TwoMensionFragment(),"fra");
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped on the first resume after onCreate, since action is still 0 then.
		if (Values.action == 1 ) {
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Bundle bundle = new Bundle();
			CreateTwoDemositionCode codeFragment = CreateTwoDemositionCode.getInstance(bundle);
			ft.replace(R.id.ll_two_mension_update, Values.uid > -1 ? codeFragment : new TwoMensionFragment(),"fra");
			// Unlike onCreate, this replacement is pushed onto the back stack under "fra".
			ft.addToBackStack("fra");
			ft.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Values.action = 1;
	}
}
