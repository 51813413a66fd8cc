/*
 * Downloads an APK from an app store page and offers to install it. The page loads in a WebView,
 * and each download it starts goes through MyWebViewDownLoadListener to DownloaderTask.
 * DownloaderTask sets the shared fileName, directory and file fields, then either calls getResouce
 * directly or, when the target already exists, goes through handler, which deletes old .apk files
 * and restarts via MyTaskIntent. getResouce copies the stream on its own thread and reports to the
 * UI only through Handler messages: show, progress, then finish or error.
 */
package vallanor.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import statics.Values;

@SuppressLint("HandlerLeak")
public class UpdateVersionWebview extends Activity {

	private WebView webView;
	/**
	 * These three fields are written by DownloaderTask on a background thread and read later by
	 * getResouce and the install dialog, so they always describe the most recent download start.
	 */
	private String fileName;
	private File directory;
	private File file;
	/**
	 * Last percentage computed by the download thread. It is static, so every instance of this
	 * activity shares it, and handlernowprogress reads it on the UI thread.
	 */
	private static int num = 0;
	/**
	 * One dialog serves every download: handlershow opens it, handlernowprogress updates it, and
	 * the finish or error handler closes it.
	 */
	ProgressDialog progress;

	/**
	 * Runs on the UI thread when the target already exists. It deletes every entry in the external
	 * storage root whose name contains .apk, including the old target when its name matches. It
	 * then restarts the download through MyTaskIntent with the URL carried in msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String url = (String) msg.obj;

			File sdcard = Environment.getExternalStorageDirectory();
			File[] files = sdcard.listFiles();
			for (File file : files) {
				if (file.getName().contains(".apk")) {
					file.delete();
				}
			}
			new MyTaskIntent().execute(url);
		};
	};

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_version_page);
		progress = new ProgressDialog(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.requestFocus();
		// MyWebViewClient keeps links inside this WebView. Downloads the page triggers go to
		// MyWebViewDownLoadListener instead of the system downloader.
		webView.loadUrl("http://appstore.example:8080/AppStore/");
		webView.setWebViewClient(new MyWebViewClient());
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		Values.action = 0;
	}

	// 获取网络文件并存储
	public void getResouce(final String url) {
		// Precondition: the file field must already be set, because the output stream opens it
		// before connecting. The copy runs on a new thread and sends the dialog show first, then
		// one progress message per read, then exactly one of finish or error.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handlershow.sendMessage(new Message());
				InputStream is = null;
				FileOutputStream fos = null; // 定义输入输出流

				try {
					fos = new FileOutputStream(file);
					URL uri = new URL(url);

					HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
					conn.connect();

					is = conn.getInputStream();
					// getContentLength returns -1 when the server sends no length, and the
					// percentage below then stays 0.
					int fileLength = conn.getContentLength();
					byte[] buffer = new byte[1024];
					int length = -1;
					int len = 0;
					while (true) {
						length = is.read(buffer);
						if (length == -1) {
							break;
						}
						len += length;
						// The 100L keeps the product in long range for files larger than about 21
						// MB. For example, 500,000 of 2,000,000 bytes gives 50,000,000 / 2,000,000
						// = 25 percent.
						num = fileLength > 0 ? (int) (len * 100L / fileLength) : 0;
						// Only the what code travels in the message. The handler reads the shared
						// num, so it shows whatever value is current when it runs.
						Message message = handlernowprogress.obtainMessage();
						message.what = 1;
						handlernowprogress.sendMessage(message);
						fos.write(buffer, 0, length);
					}

					// Reached only when the stream ends without an exception. The handler then
					// offers to install the file.
					handlcloseprogress.sendMessage(new Message());

				} catch (Exception e) {
					// A bad URL, a failed connection or a read or write error all leave the loop
					// here and report through the error toast handler.
					handlcloseerro.sendMessage(new Message());
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();

	}

	class MyTaskIntent extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Fixed 1.5 s pause between the deletion pass and the restarted download.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// getResouce starts its own thread, so this task returns null at once, and
			// onPostExecute does nothing with the result.
			getResouce(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	class MyWebViewClient extends WebViewClient {

		/**
		 * Loading the URL here and returning true keeps every navigation in this WebView rather
		 * than an external browser.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
			L.i("shouldOverviewUrlLoading");
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * These handlers are created with the activity on the main thread, so their handleMessage
	 * bodies run there. That lets them touch the dialog and show toasts, which the download thread
	 * does not do directly.
	 */
	private Handler handlershow = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progress.show();
		};
	};

	private Handler handlcloseprogress = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Toast.makeText(UpdateVersionWebview.this, "下载完成,已保存到SD卡,并为你清除了残留文件", Toast.LENGTH_SHORT).show();
			progress.dismiss();

			// Offers to install whatever the file field points to. Yes hands it to openFile; no
			// only closes the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(UpdateVersionWebview.this);
			dialog.setMessage("是否现在安装？");
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openFile(file);
					dialog.dismiss();

				}
			});

			dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog.show();
		};
	};

	private Handler handlernowprogress = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The download thread only ever sends what code 1 here.
			if (msg.what == 1) {
				progress.setMessage("已下载" + num + "%");

			}

		};
	};

	private Handler handlcloseerro = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Toast.makeText(UpdateVersionWebview.this, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
			progress.dismiss();
		};
	};

	/** 打开文件 */
	private void openFile(File file) {

		Log.e("OpenFile", file.getName());

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		// A file URI with the package-archive MIME type asks the system installer to open the
		// downloaded APK. NEW_TASK starts it in its own task.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

		startActivity(intent);
	}

	/**
	 * web下载时间监听
	 * 
	 * 
	 */

	class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {

			// Files are written to the external storage root, so a download starts only while that
			// storage is mounted. Otherwise a centred toast asks for an SD card.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				new DownloaderTask().execute(url);
			} else {
				Toast t = Toast.makeText(UpdateVersionWebview.this, "需要SD卡。", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		}

	}

	/**
	 * 下载文件io类
	 * 
	 * 
	 */

	class DownloaderTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("已下载 0%");
			// The dialog is not shown yet; handlershow shows it once getResouce's thread starts.
			// Being non-cancelable, it stays until a handler dismisses it.
			progress.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			Log.i("tag", "url=" + url);
			// 取得文件名。
			fileName = url.substring(url.lastIndexOf("/") + 1);
			// 解码，如文件名中包含中文的，就会出现乱码。
			fileName = URLDecoder.decode(fileName);
			// After decoding, getName drops any directory part an encoded slash produced. For
			// example, ...%2Fb.apk gives b.apk, and ...app%20v2.apk gives app v2.apk.
			fileName = new File(fileName).getName();
			Log.i("tag", "fileName=" + fileName);

			directory = Environment.getExternalStorageDirectory();
			file = new File(directory, fileName);
			// An existing file of that name takes the delete-and-restart path through handler,
			// with the URL passed in obj.
			if (file.exists()) {
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = url;
				handler.sendMessage(message);
				return fileName;
			}

			getResouce(url);
			return null;
		}
	}

	protected void onResume() {
		super.onResume();
	};

	protected void onPause() {
		super.onPause();
		Values.action = 0;
	};

}
