/*
 * Resolves an image through ShopService.getWebImage on a background thread, passing the first
 * execute argument and a cache directory. The Uri it returns is set on the ImageView given at
 * construction, on the UI thread. Any exception gives a null result, which leaves the view
 * unchanged.
 */
package vallanor.shop.asyncTask;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

import vallanor.shop.service.ShopService;

/**
 * 类说明：异步加载图片
 */
public class AsyncImageTask extends AsyncTask<String,Integer,Uri> {
	private ImageView imageView;
	private File cache;
	public AsyncImageTask(ImageView imageView,File cache){
		 this.imageView=imageView;
		 this.cache=cache;
	}
	/**
	 * This constructor leaves cache null, and that null is passed as is to
	 * ShopService.getWebImage.
	 */
	public AsyncImageTask(ImageView imageView){
		 this.imageView=imageView;
	}

	@Override
	protected Uri doInBackground(String... params) {
	    Uri uri=null;
		try {
			System.out.println(params+"========异步任务中的图片。。。。======");
			uri=ShopService.getWebImage(params[0], cache);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}
	@Override
	protected void onPostExecute(Uri result) {
		if (result != null && imageView != null) {
			imageView.setImageURI(result);
			System.out.println("=======图片设置成功=======");
			}
		}
	}
