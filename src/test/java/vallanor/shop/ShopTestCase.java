package vallanor.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.main.base.AppTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import statics.Values;
import vallanor.main.tool.Tools;

/** What the shop's tests share. */
public abstract class ShopTestCase extends AppTestCase {

	/** The process-wide statics other screens' tests leave behind: the area scope and the listed orders. */
	@Before
	public void resetStatics() {
		Values.pcode = "000000";
		Values.listorder.clear();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new user, registered as the card screen registers one (proto 101); Values.uid becomes his. */
	protected static int newUser() throws Exception {
		JSONObject card = new JSONObject().put("proto", 101).put("name", "李雷").put("celphone", "139" + (System.nanoTime() % 100000000));
		return Values.uid = new JSONObject(Tools.getInstance().GetResult(card, app())).getInt("uid");
	}

	/**
	 * The network breaks until the handle is closed: every HTTP request reaches a proxy that reads it,
	 * answers these bytes and hangs up.
	 */
	protected static AutoCloseable brokenNetwork(String reply) throws IOException {
		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread answers = new Thread(() -> {
			while (!proxy.isClosed()) {
				try (Socket s = proxy.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					s.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException e) {
				}
			}
		});
		answers.setDaemon(true);
		answers.start();
		ProxySelector was = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
			}

			public void connectFailed(URI uri, SocketAddress at, IOException e) {
			}
		});
		return () -> {
			ProxySelector.setDefault(was);
			proxy.close();
		};
	}

	protected static String text(Object parent, int id) {
		View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The latest dialog's message, or null when none showed. */
	protected static String dialog() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
