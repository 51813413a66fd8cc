package vallanor.change.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
	 * non-200 status or if an exception is thrown. Android forbids calling this on the main thread.
	 */
	public String GetResult(JSONObject jsonobject,Context context){
		this.context=context;
		String Result = "";
		HttpURLConnection conn = null;
		InputStreamReader in = null;
		try {
			// The JSON text is URL-encoded onto the base URL.
			URL uri = new URL(UrlUtil.getInfo + URLEncoder.encode(jsonobject.toString(), "UTF-8"));

			conn = (HttpURLConnection) uri.openConnection();
			conn.setRequestMethod("GET");
			// The connect phase and each read are bounded (10 s).
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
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
			Result = null;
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
