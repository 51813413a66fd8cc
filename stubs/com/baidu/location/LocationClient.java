package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a device and its maker's server): start()
 * reads one fix from stubs/location.properties (UTF-8, by a path relative to the working
 * directory) and hands it to the listeners on the main thread, or null when the file can't be read.
 */
public class LocationClient {
	private static final String SETTINGS = "stubs/location.properties";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** The fix comes from the settings file whatever the options. */
	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		final BDLocation location = readFix();
		mainHandler.post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation readFix() {
		Properties fix = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(SETTINGS), "UTF-8")) {
			fix.load(in);
		} catch (IOException e) {
			return null;
		}
		return new BDLocation(fix);
	}
}
