package com.main.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server of stubs/ listens, and the main looper can be run until a
 * reply has arrived. Robolectric rewrites ScanActivity, which turns its System.loadLibrary("iconv") into a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vallanor.main.ScanActivity", shadows = ImageDecoderShadow.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensure();
	}

	/** Runs the main looper until the condition holds (background replies post to it), or fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
