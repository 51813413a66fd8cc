/*
 * Scans QR codes from the camera preview with a zbar ImageScanner and opens a screen chosen by the
 * code's text. onCreate calls initContentView, which registers this activity as the surface
 * callback, so surfaceCreated opens the camera and surfaceChanged starts the preview with
 * previewCallback and a repeating autofocus loop. Each frame is scanned; a QR text of
 * "|"-separated fields whose second field is area, vallanor or user leads to a store, company or
 * card screen after a beep and vibration, and other symbols restart the preview. onResume decides
 * whether to beep, and surfaceDestroyed releases the camera. AsyncDecode repeats the same
 * three-way dispatch from a ScanType on the UI thread.
 */
package vallanor.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elrenix.common.Preferences;
import com.elrenix.entity.AreaId;
import com.elrenix.entity.VallanorAreaInfo;
import com.main.GuoGuoVallaNor.R;

import java.io.IOException;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.shop.fragmentaty.StoreHomeActivity;

/**
 * 二维码扫描界面
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback {
	private static String TAG = "ScanActivity";

	private SurfaceView surface_view;
	private FinderView finder_view;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	/**
	 * Set false when a decoded frame stops the preview and true again when the preview is
	 * restarted.
	 */
	private boolean IsPreview = true;
	private boolean IsScanned = false;

	private void initContentView() {
		surface_view = (SurfaceView) findViewById(R.id.surface_view);
		finder_view = (FinderView) findViewById(R.id.finder_view);
		mHolder = surface_view.getHolder();
		// Push-buffer surfaces are what camera preview needs on older Android versions; newer
		// versions set this type themselves.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.addCallback(this);
		scanner = new ImageScanner();
		// A density of 3 makes zbar scan only every third pixel line in each direction, trading
		// some detection for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		autoFocusHandler = new Handler();
		asyncDecode = new AsyncDecode();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// start preview with new settings
		try {

			// Rotates only the on-screen preview to portrait; the frame bytes passed to
			// previewCallback keep the sensor's orientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// Starts the focus loop: autoFocusCallback posts doAutoFocus after one second, which
			// calls autoFocus again, so focusing repeats while mCamera is non-null.
			mCamera.autoFocus(autoFocusCallback);

		} catch (Exception e) {
			Log.d("DBG", "Error starting camera preview: " + e.getMessage());
		}

	}

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size mSize = parameters.getPreviewSize();
			// "Y800" is 8-bit grayscale; the scanner reads the luminance plane, which is the first
			// width times height bytes of the default preview data.
			Image frame = new Image(mSize.width, mSize.height, "Y800");
			frame.setData(data);
			// scanImage returns the number of symbols found; 0 leaves the preview running and the
			// next frame is tried.
			int mResultCode = scanner.scanImage(frame);
			if (mResultCode != 0) {
				IsPreview = false;
				// The callback is cleared and the preview stopped first so no further frames are
				// decoded while this result is handled.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				SymbolSet Syms = scanner.getResults();
				// The first QR symbol of a known kind navigates and returns; any other symbol
				// restarts the preview and the loop goes on to the next symbol.
				for (Symbol mSym : Syms) {
					if (mSym.getType() == Symbol.QRCODE) {
						// 扫描到二维码，并且有效。
						String urlString = mSym.getData();
						// The text is split on "|": field 0 is the id, field 1 the kind and, for
						// vallanor codes, field 2 a status; e.g. "A12|area" passes isArea and
						// yields the id "A12".
						if (isRealWord(urlString)) {
							if (isArea(urlString)) {
								// 当扫描结果为区域二维码时
								ScanType scanType = new ScanType();
								scanType.setStr(getScanWords(urlString));
								scanType.setType(1);
								playBeepSoundAndVibrate();
								// The current store screen is finished through its static
								// reference, and the area id is saved to Preferences before the
								// new StoreHomeActivity is started.
								StoreHomeActivity.storeActivity.finish();
								AreaId tempAreaId = new AreaId();
								tempAreaId.setAreaid(scanType.getStr());
								Preferences.saveAreaId(ScanActivity.this, tempAreaId);
								Intent intent = new Intent(ScanActivity.this,
										StoreHomeActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								finish();
								return;
							} else if (isnongtu(urlString)) {
								// 当扫描到的农图二维码时的跳转。
								ScanType scanType = new ScanType();
								scanType.setStr(getScanWords(urlString));
								scanType.setType(2);
								// Taken from the third field, so "V7|vallanor" gives an empty
								// status and "V7|vallanor|open" gives "open".
								scanType.setStatus(getVallanorWords(urlString));
								playBeepSoundAndVibrate();
								Intent intent = new Intent(ScanActivity.this,
										CompanyDetailsActivity.class);
								Bundle bundle = new Bundle();
								VallanorAreaInfo vallanorAreaInfo = new VallanorAreaInfo();
								vallanorAreaInfo.setStatus(scanType.getStatus());
								vallanorAreaInfo.setVallanor_num(scanType.getStr());
								bundle.putSerializable("mVallaNorEntity", vallanorAreaInfo);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
								return;
							} else if (isuser(urlString)) {
								// 当扫描的名片设置页面时跳转
								playBeepSoundAndVibrate();
								ScanType scanType = new ScanType();
								scanType.setStr(getScanWords(urlString));
								scanType.setType(3);
								Intent intent = new Intent();
								intent.setClass(ScanActivity.this, MingPIanActivy.class);
								Bundle bundle = new Bundle();
								bundle.putString("text", scanType.getStr());
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
								return;
							} else {
								// 也可能是其他的吗。
								IsScanned = true;
							}
						} else {
							IsScanned = false;
							// Restarting needs all three steps: the callback was cleared above,
							// the preview was stopped and the focus loop must be resumed.
							mCamera.setPreviewCallback(previewCallback);
							mCamera.startPreview();
							IsPreview = true;
							mCamera.autoFocus(autoFocusCallback);
						}
					} else {
						IsScanned = false;
						mCamera.setPreviewCallback(previewCallback);
						mCamera.startPreview();
						IsPreview = true;
						mCamera.autoFocus(autoFocusCallback);
					}
				}
			}

		}

	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the first back-facing camera; it throws when the camera cannot be opened and
			// returns null when there is none, and both cases end in the toast.
			mCamera = Camera.open();
		} catch (Exception e) {
			mCamera = null;
		}
		if (mCamera == null) {
			Toast.makeText(this, "不能打开摄像头，此功能无法使用。", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Type is set to 1 for area, 2 for vallanor and 3 for user codes, matching the branches in
	 * AsyncDecode.onPostExecute.
	 */
	private class ScanType {
		private String str;
		private int type;

		public String getStr() {
			return str;
		}

		public void setStr(String str) {
			this.str = str;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		private String status;
	}

	public static String getHostName(String url) {
		int index = url.indexOf("://");
		if (index != -1) {
			url = url.substring(index + 3);
		}

		index = url.indexOf("/");
		if (index != -1) {
			return url.substring(0, index);
		}
		return url;
	}

	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Reposts focus after one second whether or not focusing succeeded.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	private Handler autoFocusHandler;
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (mCamera != null && autoFocusCallback != null) {
				mCamera.autoFocus(autoFocusCallback);
			}
		}
	};

	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * 0.20 is applied to both channels in initBeepSound; the vibration lasts 200 ms.
	 */
	private static final float BEEP_VOLUME = 0.20f;
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * 振动和提示音
	 */
	private void playBeepSoundAndVibrate() {
		// Beeps only when onResume allowed it and initBeepSound prepared a player; vibration
		// depends only on the vibrate flag.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Lets the volume keys adjust the music stream, the one the beep plays on, while this
			// screen is in front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
						file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On a read or prepare error the player is dropped, so later scans vibrate without
				// a beep.
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so the next start plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	protected void onResume() {
		super.onResume();
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal, such as silent or vibrate-only, turns the beep off;
		// this has to be decided before initBeepSound, which does nothing when playBeep is false.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * Returns field 0 when there are at least two fields and it is non-empty, else "": "A12|area"
	 * gives "A12", "|area" gives "", "A12" gives "".
	 */
	private String getScanWords(String scanWords) {
		String str = "";
		if (scanWords != null) {
			// The bar is escaped because split takes a regex; split also drops trailing empty
			// fields, so "A12|" yields just one field.
			String temp[] = scanWords.split("\\|");
			if (temp.length >= 2) {
				if (temp[0].length() > 0) {
					str = temp[0];
				}
			} else {
				return str;
			}
		}
		return str;
	}

	/**
	 * Returns the third field or "": "V7|vallanor|open" gives "open", while "V7|vallanor" and
	 * "V7|vallanor|" both give "".
	 */
	private String getVallanorWords(String scanWords) {
		String str = "";
		if (scanWords != null) {
			String temp[] = scanWords.split("\\|");
			if (temp.length >= 3) {
				if (temp[2].length() > 0) {
					str = temp[2];
				}
			} else {
				return str;
			}
		}

		return str;
	}

	/**
	 * Accepts only the exact, case-sensitive kinds area, user and vallanor in field 1; null, a
	 * single field or any other kind returns false.
	 */
	private boolean isRealWord(String scanWords) {
		if (scanWords != null) {
			String temp[] = scanWords.split("\\|");
			if (temp.length >= 2) {
				if (temp[1].equals("area") || temp[1].equals("user") || temp[1].equals("vallanor")) {
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * This and the two checks that follow split the same way and each match one kind in field 1,
	 * so for a given text at most one of them is true.
	 */
	private boolean isnongtu(String scanWords) {
		if (scanWords != null) {
			String temp[] = scanWords.split("\\|");
			if (temp.length >= 2) {
				if (temp[1].equals("vallanor")) {
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	private boolean isuser(String scanWords) {
		if (scanWords != null) {
			String temp[] = scanWords.split("\\|");
			if (temp.length >= 2) {
				if (temp[1].equals("user")) {
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	private boolean isArea(String scanWords) {
		if (scanWords != null) {
			String temp[] = scanWords.split("\\|");
			if (temp.length >= 2) {
				if (temp[1].equals("area")) {
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_zbar_finder);
		initContentView();

	}

	private AsyncDecode asyncDecode;

	static {
		// Runs once when the class is first loaded, before onCreate creates the ImageScanner.
		System.loadLibrary("iconv");
	}

	private ImageScanner scanner;

	/**
	 * doInBackground only records the passed ScanType; onPostExecute then dispatches on the UI
	 * thread, and a null value or a type other than 1, 2 or 3 does nothing.
	 */
	private class AsyncDecode extends AsyncTask<ScanType, Void, Void> {
		private ScanType scanTypes = null;

		@Override
		protected Void doInBackground(ScanType... values) {
			scanTypes = values[0];
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (scanTypes != null) {
				if (scanTypes.getType() == 1) {
					playBeepSoundAndVibrate();
					StoreHomeActivity.storeActivity.finish();
					AreaId tempAreaId = new AreaId();
					tempAreaId.setAreaid(scanTypes.getStr());
					Preferences.saveAreaId(ScanActivity.this, tempAreaId);
					Intent intent = new Intent(ScanActivity.this, StoreHomeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				} else if (scanTypes.getType() == 2) {
					playBeepSoundAndVibrate();
					Intent intent = new Intent(ScanActivity.this,
							CompanyDetailsActivity.class);
					
					Bundle bundle = new Bundle();
					VallanorAreaInfo vallanorAreaInfo = new VallanorAreaInfo();
					vallanorAreaInfo.setStatus(scanTypes.getStatus());
					vallanorAreaInfo.setVallanor_num(scanTypes.getStr());
					bundle.putSerializable("mVallaNorEntity", vallanorAreaInfo);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else if (scanTypes.getType() == 3) {
					playBeepSoundAndVibrate();
					Intent intent = new Intent();
					intent.setClass(ScanActivity.this, MingPIanActivy.class);
					Bundle bundle = new Bundle();
					bundle.putString("text", scanTypes.getStr());
					intent.putExtras(bundle);
					startActivity(intent);
					finish();

				}
			}
		}
	}

}
