/*
 * Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request, send here
 * returns nothing, and each request runs to its end on a new thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * Stand-in for xUtils 2's HttpUtils: send() makes the request over HttpURLConnection on its own
 * thread, retrying a failed connection as configured, and reports to the callback on the main
 * thread. A status of 300 or more is a failure.
 */
public class HttpUtils {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int soTimeout = 15 * 1000;
	/**
	 * This starts at 0, so a failed connection is tried once unless configRequestRetryCount is
	 * called; xUtils 2 retries three times by default.
	 */
	private int retryCount;

	public HttpUtils configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public HttpUtils configRequestRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				for (int attempt = 0;; attempt++) {
					try {
						request(method, url, params, callBack);
						return;
					} catch (final IOException e) {
						if (attempt >= retryCount) {
							post(callBack, null, new HttpException(e), String.valueOf(e.getMessage()));
							return;
						}
					}
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private <T> void request(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(soTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			HttpEntity entity = params == null ? null : params.getBodyEntity();
			if (entity != null) {
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				String msg = status + " " + conn.getResponseMessage();
				post(callBack, null, new HttpException(msg), msg);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			post(callBack, new ResponseInfo<T>((T) body.toString(charset(conn.getContentType()))), null, null);
		} finally {
			conn.disconnect();
		}
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
	}

	private static <T> void post(final RequestCallBack<T> callBack, final ResponseInfo<T> info,
			final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (info != null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, msg);
				}
			}
		});
	}
}
