/*
 * Sends POST requests through xUtils HttpUtils, either with a JSON body that Gson builds from any
 * object or with no body, and passes the reply to the given RequestCallBack. Each call creates a
 * new HttpUtils with a 25-second socket timeout and one retry.
 */
package com.elrenix.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 外网请求
 * 
 */
public class HttpUtil {
	/**
	 * gson-post请求
	 * 
	 * @param url
	 *            接口
	 * @param request
	 *            请求
	 * @param requestCallBack
	 *            回调
	 */
	public static void GsonPostRequest(String url, Object request, final RequestCallBack<String> requestCallBack) {
		try {
			// GSON将对象转换成JSON字符串
			Gson gson = new Gson();
			// The whole request object becomes one JSON string, and its Gson field names are the
			// keys the server reads.
			String requestString = gson.toJson(request);
			RequestParams params = new RequestParams();
			// The StringEntity constructor is the call that can throw
			// UnsupportedEncodingException.
			HttpEntity httpEntity = new StringEntity(requestString, "utf-8");
			params.setBodyEntity(httpEntity);// 可以以字符串形式请求数据
			HttpUtils http = new HttpUtils();
			// 25 * 1000 = 25000 ms, a 25-second socket read timeout.
			http.configSoTimeout(25 * 1000);
			http.configRequestRetryCount(1);
			// 记录接口请求的日志
			Log.i("HTTP", "Request Interface is [ " + url + " ]");
			http.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
		} catch (UnsupportedEncodingException e) {
			// When encoding fails, send is never reached, so the callback is never invoked.
			Log.e("HTTP", e.getMessage());
		}

	}
	
	/**
	 * 无请求体的post请求
	 * 
	 * @param url
	 *            接口
	 * @param requestCallBack
	 *            回调
	 */
	public static void GsonPostRequest(String url, final RequestCallBack<String> requestCallBack) {
		// Stays empty, so the log line below always shows an empty Data field.
		String requestString = "";
		try {
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(25 * 1000);
			http.configRequestRetryCount(1);
			// 记录接口请求的日志
			Log.i("HTTP", "Request Interface is [ " + url + " ]  Data is [ " + requestString + " ]");
			// No RequestParams are passed, so the POST carries no body.
			http.send(HttpRequest.HttpMethod.POST, url, requestCallBack);
			
		} catch (Exception e) {
			Log.e("HTTP", e.getMessage());
		}
		
	}
}
