/*
 * Abstract support-library fragment base. Its onCreate only defers to the superclass, subclasses
 * must implement both abstract hooks, and addGuideImage stays a no-op unless a subclass overrides
 * it.
 */
package vallanor.num.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**重新加载用户数据**/
	public abstract void refreshUserData();
	
	/**选中下一个充值类型**/
	public abstract void tabNextRecharge();
	/**添加引导图片，默认不做任何处理**/
	public void addGuideImage(int guideResourceId){};
	
}
