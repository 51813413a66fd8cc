/*
 * Drives the whole app from the console inside one Robolectric test. main runs that test through
 * JUnitCore; run launches the launcher activity and then executes one command per line of standard
 * input. A list of Entry objects serves as the activity stack: launch pushes onto it, and settle
 * pops finished activities, delivers their results to their callers and resumes the one below.
 * Every command is followed by settle and a screen dump. Views are named by resource id name or by
 * text, searched over the windows from roots, topmost first.
 */
package com.main.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.main.base.ImageDecoderShadow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import vallanor.main.HelloActiviy;
import vallanor.main.ScanActivity;
import vallanor.main.ScanActivityTest;

/**
 * The start: runs the app in Robolectric from its launcher, playing the system's part (it starts
 * the activities the app asks for, hands back results, finishes them), and reads commands from
 * standard input, one a line (README). After each it prints "> " and the command, then the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vallanor.main.ScanActivity", shadows = ImageDecoderShadow.class)
public class Start {

	public static void main(String[] args) {
		// Prints each failure's trace, then exits with 1 if any test failed, so the process status
		// reflects the run.
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** An activity on the stack, with the one that started it for a result. */
	static class Entry {
		/**
		 * Builds and drives this activity's lifecycle.
		 */
		ActivityController<? extends Activity> controller;
		/**
		 * The activity that started this one; null for the launcher activity.
		 */
		Activity caller;
		/**
		 * A value of -1 means no result is delivered back, because settle delivers only for values
		 * >= 0.
		 */
		int requestCode;
	}

	/**
	 * Bottom activity first; the last entry is the one on top.
	 */
	private final List<Entry> stack = new ArrayList<>();

	@Test
	public void run() throws Exception {
		// The server is started before anything is launched, so requests made while the first
		// activity sets up find it listening.
		StandInServer.ensure();
		// the host's media and SMS services, which Robolectric lacks: the beep plays, the pay wizard's code is sent
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", new ISms.Default());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage is mounted
		// The launcher activity has no caller and request code -1, so nothing receives its result.
		launch(new Intent(RuntimeEnvironment.getApplication(), HelloActiviy.class), null, -1);
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		// Runs until standard input ends; blank lines are skipped without any output.
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			try {
				command(line);
			} catch (Throwable e) {
				System.out.println("error: " + e);
			}
			// Activities that the command started or finished are handled before the screen is
			// printed.
			settle();
			screen();
			System.out.flush();
		}
	}

	private Activity top() {
		// Returns null only when the stack is empty, that is, when every activity has finished.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
		// The intent must name a component; settle reports intents without one instead of passing
		// them here.
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		Activity previous = top();
		// The old top is paused before the new activity is set up and stopped after it, the order
		// used when one activity opens over another. An old top that is finishing is left for
		// settle to tear down.
		if (previous != null && !previous.isFinishing()) {
			stack.get(stack.size() - 1).controller.pause();
		}
		Entry entry = new Entry();
		entry.caller = caller;
		entry.requestCode = requestCode;
		entry.controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent);
		stack.add(entry);
		// setup runs create, start, postCreate, resume and visible on the new activity.
		entry.controller.setup();
		if (previous != null && !previous.isFinishing()) {
			// Index size - 2 is the previous top, now that the new entry has been added.
			stack.get(stack.size() - 2).controller.stop();
		}
	}

	/** Runs the main looper and plays the system: started activities are launched, finished ones closed. */
	private void settle() throws Exception {
		// Runs at most 50 rounds of 20 ms each. It returns at the first round after the third that
		// changes nothing, so at least four rounds always run.
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			boolean changed = false;
			Activity top = top();
			// Only the top activity is asked, and only for one intent per round; several starts in
			// a burst are taken over successive rounds.
			IntentForResult started = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
			if (started != null) {
				// Takes the same intent from the plain started-activity queue too, so it is not
				// seen there again later.
				shadowOf(top).getNextStartedActivity();
				ComponentName component = started.intent.getComponent();
				if (component != null) {
					launch(started.intent, top, started.requestCode);
				} else {
					// An intent without a component is only reported, and the stack is left
					// unchanged.
					System.out.println("started outside the app: " + started.intent);
				}
				changed = true;
			}
			// Walks from the top down, so removing entry i leaves the indices still to visit
			// valid.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry entry = stack.get(i);
				Activity activity = entry.controller.get();
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					continue;
				}
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				// An activity that finished itself is torn down here; one that is already
				// destroyed is only removed.
				if (!activity.isDestroyed()) {
					if (wasTop) {
						// Only the top is resumed and needs pausing before stop; activities below
						// it were stopped when they were covered.
						entry.controller.pause();
					}
					entry.controller.stop().destroy();
				}
				// A result goes back only when the activity was started for a result and its
				// caller is not finishing.
				if (entry.requestCode >= 0 && entry.caller != null && !entry.caller.isFinishing()) {
					shadowOf(entry.caller).callOnActivityResult(entry.requestCode, shadowOf(activity).getResultCode(),
							shadowOf(activity).getResultIntent());
				}
				// The activity uncovered by a finished top is restarted and resumed unless it is
				// finishing too; in that case the loop's next step removes it.
				if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
					stack.get(stack.size() - 1).controller.restart().resume();
				}
				changed = true;
			}
			if (!changed && round > 2) {
				return;
			}
		}
	}

	private void command(String line) throws Exception {
		// Splits the line into at most three parts, keeping the spaces of the last part. For
		// example, "type et_name two words" types "two words" into et_name.
		String[] words = line.split("\\s+", 3);
		String verb = words[0];
		String arg = words.length > 1 ? words[1] : "";
		String rest = words.length > 2 ? words[2] : "";
		switch (verb) {
		case "screen":
			return;
		case "wait":
			// With no argument, wait lasts one second, and fractions work (0.5 gives 500 ms). Each
			// 100 ms step also advances the looper's clock and runs settle.
			long end = System.currentTimeMillis() + (long) (1000 * (arg.isEmpty() ? 1 : Double.parseDouble(arg)));
			while (System.currentTimeMillis() < end) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				settle();
			}
			return;
		case "tap":
		case "long":
			// tap and long take the whole rest of the line as the name, so view texts with spaces
			// can be given.
			tap(line.substring(verb.length()).trim(), verb.equals("long"));
			return;
		case "type":
			((TextView) find(arg)).setText(rest);
			return;
		case "ime":
			TextView field = (TextView) find(arg);
			shadowOf(top()).setCurrentFocus(field); // the keyboard acts on the focused field
			// A field with no explicit IME action (0 after masking) gets DONE.
			int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			field.onEditorAction(action == 0 ? EditorInfo.IME_ACTION_DONE : action);
			return;
		case "key":
			// Any key name other than menu is sent as back.
			key(arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
			return;
		case "js":
			// The rest of the line is split on spaces, so no js argument can contain a space.
			js(line.substring(verb.length()).trim().split("\\s+"));
			return;
		case "link":
			link(arg);
			return;
		case "open":
			open(line.substring(verb.length()).trim().split("\\s+"));
			return;
		case "scan":
			scan(line.substring(verb.length()).trim());
			return;
		default:
			System.out.println("unknown command: " + verb);
		}
	}

	private void open(String[] words) throws Exception {
		Intent intent = new Intent();
		// The first word is the activity class name and the rest are key=value extras. For
		// example, count:int=3 stores the int 3 under count; a key without a type suffix gets a
		// String value. A word without = fails, and run prints the error.
		intent.setClassName(RuntimeEnvironment.getApplication(), words[0]);
		for (int i = 1; i < words.length; i++) {
			String[] pair = words[i].split("=", 2);
			if (pair[0].endsWith(":int")) {
				intent.putExtra(pair[0].substring(0, pair[0].length() - 4), Integer.parseInt(pair[1]));
			} else if (pair[0].endsWith(":double")) {
				intent.putExtra(pair[0].substring(0, pair[0].length() - 7), Double.parseDouble(pair[1]));
			} else {
				intent.putExtra(pair[0], pair[1]);
			}
		}
		// Started without a result request, on top of the current activity.
		launch(intent, top(), -1);
	}

	/** The top activity's popup, when it shows one. */
	private PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only the latest popup is tracked, and it counts only while it is showing and belongs to
		// the top activity.
		return popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == top() ? popup : null;
	}

	/** The top activity's shown dialogs, topmost first. */
	private List<Dialog> dialogs() {
		List<Dialog> dialogs = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && activityOf(dialog.getContext()) == top()) {
				// Inserting at 0 reverses the list, so the dialog shown last comes first.
				dialogs.add(0, dialog);
			}
		}
		return dialogs;
	}

	/** The views shown now, topmost window first: popup, dialogs, then the activity. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		for (Dialog dialog : dialogs()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	private static Activity activityOf(Context context) {
		// Unwraps ContextWrappers, such as themed contexts, until an Activity appears; returns
		// null when none does.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	private static String idName(View view) {
		try {
			// A view with no id, or with an id that has no resource name, is treated as unnamed.
			return view.getId() == View.NO_ID || view.getId() == 0 ? "" : view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "";
		}
	}

	private static String text(View view) {
		return view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
	}

	private void collect(View view, List<View> out) {
		// An invisible or gone view is skipped together with its whole subtree. Views are
		// collected depth-first, each parent before its children.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The shown view whose id name or text is the name; "name#N" is the N-th of several, as in list rows. */
	private View find(String name) {
		int n = 1;
		// For example, price#2 is the second shown view matching price; a name without a # suffix
		// means the first match.
		if (name.matches(".+#\\d+")) {
			n = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1));
			name = name.substring(0, name.lastIndexOf('#'));
		}
		for (View root : roots()) {
			List<View> views = new ArrayList<>();
			collect(root, views);
			for (View view : views) {
				// A view matches by id name or by its non-empty trimmed text. n counts matches
				// across the roots in order, so matches in a popup or dialog come before the
				// activity's.
				if ((name.equals(idName(view)) || (!text(view).isEmpty() && name.equals(text(view)))) && --n == 0) {
					return view;
				}
			}
		}
		throw new IllegalArgumentException("no shown view " + name);
	}

	private void tap(String name, boolean longClick) throws Exception {
		View view;
		try {
			view = find(name);
		} catch (IllegalArgumentException e) {
			// A name that matches no view may still be the title of a map marker.
			if (MapViews.tapMarker(roots(), name)) {
				return;
			}
			throw e;
		}
		View row = view;
		// A view with its own click listener, or a clickable compound button, is clicked directly
		// even inside a list row.
		boolean own = view.hasOnClickListeners() || view instanceof CompoundButton && view.isClickable(); // a box in a row is its own
		// Otherwise the walk climbs to the direct child of an AdapterView, the row, so the list's
		// item click is used.
		while (row != null && !own && !(row.getParent() instanceof AdapterView)) {
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
		if (row != null && row.getParent() instanceof AdapterView && !own) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			// A long press with no item long-click listener does nothing.
			if (longClick && list.getOnItemLongClickListener() != null) {
				list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
			} else if (!longClick) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
			return;
		}
		// Outside lists, the tap climbs to the nearest ancestor that handles it, so tapping a
		// label inside a clickable layout presses the layout. If no view handles it, the topmost
		// view gets the call.
		while (!(longClick ? view.isLongClickable() : view.hasOnClickListeners() || view.isClickable())
				&& view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		if (longClick) {
			view.performLongClick();
		} else {
			view.performClick();
		}
	}

	private void key(int code) {
		// Back closes the popup first, then the topmost dialog, and only then reaches the
		// activity; menu always goes to the activity.
		if (code == KeyEvent.KEYCODE_BACK && popup() != null) {
			popup().dismiss();
		} else if (code == KeyEvent.KEYCODE_BACK && !dialogs().isEmpty()) {
			dialogs().get(0).onBackPressed();
		} else {
			// Both down and up events are sent, because Activity handles back on key up.
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	/** The shown WebView, topmost first; null when none shows. */
	private WebView web() {
		for (View root : roots()) {
			List<View> views = new ArrayList<>();
			collect(root, views);
			for (View view : views) {
				// Returns the first WebView found depth-first in the topmost window that has one.
				if (view instanceof WebView) {
					return (WebView) view;
				}
			}
		}
		return null;
	}

	/**
	 * The shown page follows a link to the URL, as a tap on it would: the WebView's client decides first, else the
	 * WebView loads it. Then the start fetches what the shown WebView was asked to load, as the WebView would.
	 */
	private void link(String url) throws Exception {
		WebView web = web();
		if (web == null) {
			throw new IllegalArgumentException("no shown WebView");
		}
		// Remembers the last loaded URL, so a load caused by the link can be told apart from none.
		String before = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// If the client takes the URL itself by returning true, it is not loaded.
		if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
		// Lets any activity the client started open before the shown WebView is looked up again.
		settle();
		WebView shown = web();
		String asked = shown == null ? null : shadowOf(shown).getLastLoadedUrl();
		// Fetches when the shown WebView changed or its last URL changed. When no WebView shows
		// any more, fetch gets null and returns.
		if (shown != web || !Objects.equals(asked, before)) {
			fetch(shown, asked);
		}
	}

	/** A URL that can't be reached goes to the client's onReceivedError; a file (not a page) to the DownloadListener. */
	private static void fetch(WebView web, String url) {
		// Only URLs starting with http are checked; null and other schemes are ignored.
		if (url == null || !url.startsWith("http")) {
			return;
		}
		String type;
		long length;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.getResponseCode(); // throws where the page can't be reached
			// valueOf turns a missing content type into the text "null", which does not start with
			// text/, so such a reply counts as a download.
			type = String.valueOf(connection.getContentType());
			length = connection.getContentLengthLong();
			connection.disconnect();
		} catch (IOException e) {
			WebViewClient client = shadowOf(web).getWebViewClient();
			if (client != null) {
				// An unknown host is reported as ERROR_HOST_LOOKUP, and any other I/O failure as
				// ERROR_CONNECT.
				client.onReceivedError(web, e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP
						: WebViewClient.ERROR_CONNECT, e.toString(), url);
			}
			return;
		}
		if (!type.startsWith("text/") && shadowOf(web).getDownloadListener() != null) {
			shadowOf(web).getDownloadListener().onDownloadStart(url, web.getSettings().getUserAgentString(), null, type, length);
		}
	}

	private void js(String[] words) throws Exception {
		WebView web = web();
		// Looks up the object the app added to the WebView under the JavaScript name gg. The first
		// public method with the given name and parameter count is called, with each word
		// converted to int, long or boolean, or passed on as a String.
		Object bridge = shadowOf(web).getJavascriptInterface("gg");
		for (Method method : bridge.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
				continue;
			}
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String word = words[i + 1];
				args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == long.class ? Long.valueOf(word)
						: types[i] == boolean.class ? Boolean.valueOf(word) : word;
			}
			// Needed to invoke a public method declared in a class that is not public.
			method.setAccessible(true);
			method.invoke(bridge, args);
			return;
		}
		System.out.println("no js method " + words[0]);
	}

	/** Hands the scanner's camera a preview frame holding a QR code of the text (Robolectric makes no surface: the start plays its creation once). */
	private void scan(String text) throws Exception {
		// The cast fails, and run prints the error, when a screen other than the scanner is on
		// top.
		ScanActivity scan = (ScanActivity) top();
		if (ReflectionHelpers.getField(scan, "mCamera") == null) {
			scan.surfaceCreated(null);
		}
		ScanActivityTest.scan(scan, text);
	}

	private void screen() {
		Activity top = top();
		System.out.println(top == null ? "(no activity: the app has ended)" : "activity " + top.getClass().getName());
		List<View> roots = roots();
		for (int r = 0; r < roots.size(); r++) {
			View root = roots.get(r);
			// Every root except the last is a popup or dialog window; when there is no activity,
			// every root is labelled so.
			if (r < roots.size() - 1 || top == null) {
				System.out.println("dialog or popup:");
			}
			List<View> views = new ArrayList<>();
			collect(root, views);
			for (View view : views) {
				String id = idName(view);
				String text = text(view);
				String extra = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [checked]" : " [ ]") : "";
				if (view instanceof WebView) {
					extra += " url=" + shadowOf((WebView) view).getLastLoadedUrl();
				}
				String map = MapViews.describe(view);
				// A view with nothing to identify it (no id, text, check state, URL or map) is not
				// printed.
				if (id.isEmpty() && text.isEmpty() && extra.isEmpty() && map == null) {
					continue;
				}
				// Each line holds the id or "-", the class's simple name, the quoted text with
				// newlines flattened, and then the extras.
				System.out.println("  " + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
						+ (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"") + extra);
				if (map != null) {
					System.out.print(map);
				}
			}
		}
		// The latest toast is printed after every command for as long as it stays the latest one.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
