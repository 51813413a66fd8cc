/*
 * Fetches a network image as a Bitmap by delegating entirely to Tools.getImg.
 */
package vallanor.tools;

import android.graphics.Bitmap;

import vallanor.main.tool.Tools;

/**
 * 读取网络图片，由Tools.getImg完成
 */
public class WebHttp {

	public static Bitmap getHttpBitmap(String url) {
		return Tools.getImg(url);
	}

}
