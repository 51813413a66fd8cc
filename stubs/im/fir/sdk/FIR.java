package im.fir.sdk;

import android.app.Application;

/**
 * Stand-in for the FIR crash-report service's SDK: there is no service to report to.
 */
public class FIR {
	public static void init(Application application) {
	}
}
