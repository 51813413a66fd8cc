/*
 * Paints a list of menu TextViews with one of two five-image background sets, chosen by whether
 * Values.uid is above -1. It also opens a centered, translucent, blurred-behind AlertDialog sized
 * from the screen to host a given view. getButton must be called before getImageButtonColor, since
 * the loop reads the list that getButton stores.
 */
package vallanor.main.menu_tools;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import java.util.List;

import vallanor.main.VallanorMain;

import statics.Values;

public class Menu_tools1 {
	/**
	 * image and image1 are parallel: the i-th button gets entry i, so the stored list may hold at
	 * most five buttons.
	 */
	private int [] image={R.drawable.cbgr,R.drawable.cbsc,R.drawable.cbwz,R.drawable.cbxx,R.drawable.cbgy};
	private int [] image1={R.drawable.cbgr01,R.drawable.cbsc01,R.drawable.cbwz01,R.drawable.cbxx01,R.drawable.cbgy01};
	private List<TextView>listbutton;
	
	public List<TextView> getButton(List<TextView>listbutton){
		this.listbutton=listbutton;
		return listbutton;
	}

	public void getImageButtonColor(){
		int i=0;
     // A uid above -1 selects the 01 variants in image1; -1 or lower selects image.
     if(Values.uid>-1){
      for(TextView button:listbutton){
    	   System.out.println(button+"-----button--");
    	   button.setBackgroundColor(0xffffff);
    	   button.setBackgroundResource(image1[i]);
    	   i++;
      }
	}//end if(Values.uid>-1)
     else{
      for(TextView button:listbutton){
    	   System.out.println(button+"-----button--");
    	   button.setBackgroundColor(0xffffff);
    	   button.setBackgroundResource(image[i]);
    	   i++;
      }
     }//end else
  }//end getImageButtonColor
	
	/**
	 * 隐藏菜单的设置
	 */
		public  AlertDialog  getMenu(VallanorMain activity,View view){
			AlertDialog alert=null;
			alert =new AlertDialog.Builder(activity).create()  ;
		    Window w=alert.getWindow();
		    WindowManager.LayoutParams lp=w.getAttributes();
		    w.setGravity(Gravity.CENTER);
		    w.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			Display d =activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			lp.alpha=0.6f;  //设置窗口的透明度，范围是 0.0f-1.0f.
			// Example: a 1280x720 display gives a height of 384 and a width of 576; the cast drops
			// any fraction.
			lp.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
			lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		   w.setAttributes(lp);  //给当前窗口设置配置 
		   alert.setView(view);
		   alert.show();
        return alert;
	}//end AlertDialog
	
}//end Menu
