/*
 * A splash screen. If Values.back_flag is 1 it opens VallanorMain at once and closes. Otherwise it
 * plays a full-screen GIF and, after 4200 ms, a Timer task opens VallanorMain, closes the splash
 * and applies a slide transition.
 */
package vallanor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.ant.liao.GifView;
import com.main.GuoGuoVallaNor.R;

import java.util.Timer;
import java.util.TimerTask;

import statics.Values;

/**
 * 启动界面
 *
 */
public class HelloActiviy extends Activity {

	private GifView gifView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题栏
		setContentView(R.layout.activity_hello_activiy);
		
		if (Values.back_flag==1) {
			Intent intent = new Intent(this, VallanorMain.class);
			this.startActivity(intent);
			this.finish();
		}else
		{
			// The splash stays up for 4200 ms before moving on.
			autoClose(4200,gifView);
		}
	}
	/**
	 * The Timer runs the task once, after time milliseconds, on its own background thread.
	 */
	public void autoClose(int time,GifView gifView){
		Timer timer=new Timer();
		timer.schedule(new MyTask(gifView), time);
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// The slide animation is applied only when back_flag is 0.
		if (Values.back_flag==0) {
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		
	}
	
	class MyTask extends TimerTask{
		
		/**
		 * Runs on the caller's thread when autoClose builds the task. It ignores the passed view,
		 * loads the GIF into R.id.gif2 at once, and sizes it to the screen's pixel width and
		 * height.
		 */
		public MyTask(GifView gifView) {
			gifView=(GifView) findViewById(R.id.gif2);
			gifView.setGifImage(R.drawable.animo);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			gifView.setShowDimension(screenWidth, screenHeight);
			gifView.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		}
		@Override
		public void run() {
			Intent intent = new Intent(HelloActiviy.this, VallanorMain.class);
			startActivity(intent);
			finish();
			HelloActiviy.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	

}
