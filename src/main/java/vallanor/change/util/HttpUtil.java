package vallanor.change.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The lazy singleton is created without locking, and it keeps only the context from the latest
 * GetResult call.
 */
public class HttpUtil {
	private Context context;
	private static HttpUtil httpUtil=null;
	private HttpUtil() {
		
	}
	
	public static HttpUtil getInstance() {
		if(httpUtil==null){
			httpUtil = new HttpUtil();
		}
		return httpUtil;
	}
	
	/**
	 * Returns the body with line breaks removed, because readLine strips them. Returns null on a
	 * non-200 status, and "" or a partial body if an exception is thrown. Android forbids calling
	 * this on the main thread.
	 */
	public String GetResult(JSONObject jsonobject,Context context){
		this.context=context;
		String Result = "";
		HttpURLConnection conn = null;
		InputStreamReader in = null;
		try {
			// The JSON text is appended to the base URL without encoding.
			URL uri = new URL(UrlUtil.getInfo + jsonobject);

			conn = (HttpURLConnection) uri.openConnection();
			conn.setRequestMethod("GET");
			// Only the connect phase is bounded (10 s); no read timeout is set.
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();

				in = new InputStreamReader(is);
				BufferedReader bf = new BufferedReader(in);

				String line = null;
				while ((line = bf.readLine()) != null) {

					Result = Result + line;
				}

			} else {
				conn.disconnect();
				conn = null;
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			//关闭输入流
			if (in != null) { 
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			//关闭链接
			if (conn != null) { 
				conn.disconnect();
			} 
		}
		return Result;

	}
                        



}
