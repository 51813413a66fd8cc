/*
 * Initialises the shared image loader with its default configuration, and decodes a local image
 * file shrunk by a power of two. The image's size is read first with a bounds-only decode, so the
 * full image is decoded only once, already at the smaller scale.
 */
package vallanor.shop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载器的初始化，本地图片的缩小读取
 */
public class ImageUtils {

	/**
	 * 列表显示网络图片之前调用
	 */
	public static void initImageLoader(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * 读取本地图片，按2的倍数缩小到宽高不小于size
	 */
	public static Bitmap getBitmapImg(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 1000×800 image with size 200 gives sample 2, then 4 (250×200). Sample 8 would
		// give 125×100, which is below 200, so the loop stops at 4.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

}
