/*
 * Downloads a bitmap on a background thread through WebHttp.getHttpBitmap, using the first
 * argument given to execute as the address. onPostExecute then sets it on the ImageView given at
 * construction, on the UI thread. Any exception leaves the result null, and the view is left
 * unchanged.
 */
package vallanor.shop.asyncTask;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import vallanor.tools.WebHttp;

/**
 * 类说明：异步加载未保存的图片
 */
public class AsyncGetBitmapTask extends AsyncTask<String,Integer,Bitmap> {
	private ImageView imageView;
	public AsyncGetBitmapTask(ImageView imageView){
		 this.imageView=imageView;
	}
	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap=null;
		try {
			System.out.println(params+"========异步任务中的图片。。。。======");
			// Only params[0] is read; calling execute with no argument throws inside the try and
			// ends as a null result.
			bitmap= WebHttp.getHttpBitmap(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null && imageView != null) {
			imageView.setImageBitmap(result);
			}
		}
	}
