package vallanor.num.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment that fills its activity's whole screen: setContentView sets the layout of the
 * activity, and initViews then finds the views there through getActivity().
 */
public abstract class BaseSlidingFragment extends Fragment {

	public void setContentView(int layoutResID) {
		getActivity().setContentView(layoutResID);
	}

	/** 初始化控件 **/
	public abstract void initViews();
}
