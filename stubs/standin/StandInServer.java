/*
 * Stand-in for every server the app talks to, none of which can be had here:
 * - the REST API of api.example / server.example (port 80): /ntserver/*, /location/*, /vallanor/*;
 * - the NTServer protocol, GET /NTServer?jsop=<raw JSON>, dispatched on port and "proto":
 *   8292 map server (Values.Map_Server_IP, and UrlUtil.getInfo for 440), 8132 number server
 *   (Values.Num_Server_IP), 8013 shop (ShopService);
 * - server.example:8080 /Utest/DemoBase (orders, 217/218) and /unionpaytest2/DemoBase?json= (new order);
 * - the web pages the WebViews load (index.php on port 80; NTS/detail.jsp, the AppStore page and its
 *   download, portal/login.jsp on 8080) and the pictures replies name (/img/*.png, drawn here).
 * Answers are computed from stubs/standin/data.json and from what requests changed, kept in memory:
 * users, verify codes, card profiles, favourites, addresses, carts, orders and feedback.
 * A plain socket server: the app sends raw '{' and '"' in its query strings, which
 * com.sun.net.httpserver refuses with 400.
 * In-process start: StandInServer.ensure(); own start: main().
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Each accepted connection runs serve on its own thread, but handle always runs inside
 * synchronized(this), so the maps, lists, nextId and random below are only ever touched by one
 * request at a time.
 */
public class StandInServer {

	static final int[] PORTS = { 80, 8080, 8292, 8132, 8013 };
	/** Rows per page for requests that send ipage. */
	static final int PAGE = 2;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Rows loaded once by the constructor. Requests only read them, so ids, area ids and company
	 * numbers stay fixed for the life of the process.
	 */
	final List<JsonObject> areas = new ArrayList<>(), companies = new ArrayList<>(), goods = new ArrayList<>();
	/**
	 * The parsed data.json. The classes and feedback arrays are read from it on each request.
	 */
	final JsonObject data;
	/**
	 * Keyed by mobile, so register refuses a second user with a mobile that is already present.
	 */
	final Map<String, JsonObject> users = new LinkedHashMap<>(); // mobile -> user
	final Map<String, String> codes = new HashMap<>(); // mobile -> last verify code
	/**
	 * Keyed by the uid handed out from nextId. Map proto 436 and shop protos 138 and 121 refuse
	 * any uid that has no card here.
	 */
	final Map<Integer, JsonObject> cards = new LinkedHashMap<>(); // uid -> card profile
	/**
	 * Per-owner id sets, made on demand by set(...). Keys are String.valueOf(owner), and
	 * LinkedHashSet keeps the order in which items were added, which the listings follow.
	 */
	final Map<String, Set<Integer>> favCompanies = new HashMap<>(), favGoods = new HashMap<>(), carts = new HashMap<>();
	final Map<Integer, List<JsonObject>> addresses = new HashMap<>(); // uid -> addresses
	/**
	 * Keyed by the paycode that newOrder returns; order() finds an order by the paycode sent in
	 * the request.
	 */
	final Map<String, JsonObject> orders = new LinkedHashMap<>(); // paycode -> order
	final List<JsonObject> feedback = new ArrayList<>();
	final Random random = new Random();
	/**
	 * One counter shared by card uids, address aids and order numbers; each value it hands out is
	 * used for only one of them.
	 */
	int nextId = 1;

	/**
	 * data.json is read from a path relative to the working directory, so the server must be
	 * started from the folder that holds stubs/. A missing or malformed file fails here, before
	 * any port is bound.
	 */
	StandInServer() throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get("stubs/standin/data.json"))).getAsJsonObject();
		data.getAsJsonArray("areas").forEach(e -> areas.add(e.getAsJsonObject()));
		data.getAsJsonArray("companies").forEach(e -> companies.add(e.getAsJsonObject()));
		data.getAsJsonArray("goods").forEach(e -> goods.add(e.getAsJsonObject()));
		// Seed users are keyed by their mobile, so a later entry with the same mobile replaces an
		// earlier one.
		data.getAsJsonArray("users").forEach(e -> users.put(s(e.getAsJsonObject(), "mobile"), e.getAsJsonObject()));
	}

	/** Starts the server in this process on daemon threads, unless one already listens. */
	public static synchronized void ensure() throws IOException {
		// A connect to 8292 that succeeds within one second counts as a running server, whoever
		// owns it. Only a refused or timed-out connect starts a new one. The probe sends no
		// request line, and serve closes such a connection at once.
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 8292), 1000);
			return;
		} catch (IOException none) {
			// The accept threads are daemons, so the calling process can exit without stopping
			// them. A port that cannot be bound throws an IOException to the caller.
			new StandInServer().start(true);
		}
	}

	public static void main(String[] args) throws IOException {
		// Non-daemon accept threads keep the JVM running after main returns.
		new StandInServer().start(false);
		System.out.println("stand-in server listening on 127.0.0.1 ports 80, 8080, 8292, 8132, 8013");
	}

	void start(boolean daemon) throws IOException {
		for (int port : PORTS) {
			ServerSocket server = new ServerSocket();
			// SO_REUSEADDR must be set before bind; it lets a restarted server take a port whose
			// earlier sockets are still in TIME_WAIT.
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.1", port));
			// There is one accept loop per port. Each connection gets its own daemon worker, so a
			// slow client never holds up the next accept.
			Thread t = new Thread(() -> {
				while (true) {
					try {
						Socket s = server.accept();
						Thread w = new Thread(() -> serve(s, port));
						w.setDaemon(true);
						w.start();
					} catch (IOException e) {
						// An accept failure ends this port's loop, and the port then takes no more
						// connections.
						return;
					}
				}
			}, "standin-" + port);
			t.setDaemon(daemon);
			t.start();
		}
	}

	// ---- HTTP ----

	static class Reply {
		/**
		 * status is the text written after HTTP/1.1, for example 200 OK; type becomes the
		 * Content-Type header.
		 */
		final String status, type;
		final byte[] body;

		Reply(String status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/**
	 * Reads one request per connection: the request line, then headers up to the empty line, then
	 * exactly Content-Length bytes of body. The reply carries Connection: close, and
	 * try-with-resources closes the socket.
	 */
	void serve(Socket s, int port) {
		try (s) {
			InputStream in = s.getInputStream();
			String line = readLine(in);
			// An empty first line comes from a client that connects and closes, as ensure's probe
			// does, and it gets no reply.
			if (line.isEmpty()) {
				return; // a probe that only connects
			}
			int length = 0;
			String host = "127.0.0.1:" + port;
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				// Header names are lower-cased so that Content-Length and content-length both
				// match; values are trimmed.
				String name = h.substring(0, h.indexOf(':')).trim().toLowerCase(), value = h.substring(h.indexOf(':') + 1).trim();
				if (name.equals("content-length")) {
					// Without this header the body is read as empty, so a request with a body must
					// send it.
					length = Integer.parseInt(value);
				} else if (name.equals("host")) {
					host = value;
				}
			}
			// readNBytes blocks until length bytes arrive or the stream ends.
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			Reply r;
			try {
				// Serializing all handling here is what lets the shared maps, nextId and random go
				// without any other locking.
				synchronized (this) {
					// The target is the text between the first and the last space of the request
					// line. For example, GET /NTServer?jsop={...} HTTP/1.1 gives
					// /NTServer?jsop={...}; splitting at the last space keeps a raw space in the
					// query inside the target.
					r = handle(port, host, line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')), body);
				}
			} catch (Exception e) {
				e.printStackTrace();
				r = new Reply("500 Server Error", "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			OutputStream out = s.getOutputStream();
			// Headers are encoded as ISO-8859-1. Content-Length counts the bytes of the body
			// rather than its characters, which matters for non-ASCII UTF-8 text.
			out.write(("HTTP/1.1 " + r.status + "\r\nContent-Type: " + r.type + "\r\nContent-Length: " + r.body.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(r.body);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads bytes up to '\n' or the end of the stream, dropping every '\r'. At the end of the
	 * stream it returns what it has, or an empty string if nothing came, and an empty string also
	 * ends the header loop.
	 */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				b.write(c);
			}
		}
		// The bytes are decoded only once the whole line is in, so a multi-byte UTF-8 character is
		// never cut in half.
		return b.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Routes by path first and, for /NTServer, by port and proto. Each branch yields a JSON
	 * object, HTML text or a finished Reply; when no branch yields anything, the reply is 404.
	 */
	Reply handle(int port, String host, String target, String body) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
		String self = "http://" + host, hostname = host.replaceFirst(":\\d+$", "");
		Object json = null;
		String html = null;
		// A path of /img/c3_48.png hands the name c3_48 to png.
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			return png(path.substring(5, path.length() - 4));
		} else if (path.equals("/NTServer")) {
			// Everything after the first jsop= is taken as the JSON, so it must be the last part
			// of the query.
			JsonObject r = parse(query.substring(query.indexOf("jsop=") + 5));
			// A proto the port's handler does not know, or a port without an NTServer handler,
			// leaves json null and so gives 404. A missing proto throws and gives 500.
			int proto = r.get("proto").getAsInt();
			json = port == 8292 ? map(proto, r) : port == 8132 ? num(proto, r, self, hostname) : port == 8013 ? shop(proto, r, self) : null;
		} else if (path.equals("/Utest/DemoBase")) {
			json = order(parse(query.substring(query.indexOf("jsop=") + 5)), self);
		} else if (path.equals("/unionpaytest2/DemoBase")) {
			// The reply is the bare order number as plain text, not JSON.
			return new Reply("200 OK", "text/plain; charset=utf-8", newOrder(parse(query.substring(query.indexOf("json=") + 5))).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/ntserver/") || path.startsWith("/location/") || path.startsWith("/vallanor/")) {
			// REST calls send their arguments as a JSON body. An empty body counts as an empty
			// object, so every field reads as '' through s().
			json = rest(path, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(), self);
		} else if (path.equals("/AppStore/app.apk")) {
			// The random number makes each download differ.
			byte[] apk = ("stand-in update package " + Math.abs(random.nextLong())).getBytes(StandardCharsets.UTF_8);
			return new Reply("200 OK", "application/vnd.android.package-archive", apk);
		} else {
			// All other paths go to page(), which returns null for a page it does not know.
			html = page(path, params(query), self);
		}
		if (json == null && html == null) {
			return new Reply("404 Not Found", "text/plain", ("no " + path + " on port " + port).getBytes(StandardCharsets.UTF_8));
		}
		return json != null ? new Reply("200 OK", "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8))
				: new Reply("200 OK", "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The query text after jsop=/json= is decoded once: values the app URL-encodes come out plain. */
	static JsonObject parse(String raw) {
		String text;
		try {
			// A '%' that is not followed by two hex digits makes decode throw. The text is then
			// used undecoded, so JSON sent without URL-encoding still parses.
			text = URLDecoder.decode(raw, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			text = raw;
		}
		return JsonParser.parseString(text).getAsJsonObject();
	}

	/**
	 * Splits on '&' and then on the first '=' of each pair. Pairs with no name or no '=' are
	 * skipped, and a repeated name keeps its last value.
	 */
	static Map<String, String> params(String query) {
		Map<String, String> m = new HashMap<>();
		for (String p : query.split("&")) {
			int e = p.indexOf('=');
			if (e > 0) {
				m.put(p.substring(0, e), URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	/** A small solid square, its colour from the name, its size from a "_NN" suffix. */
	static Reply png(String name) throws IOException {
		int u = name.lastIndexOf('_');
		// c3_48 gives size 48 and takes its colour from c3. A name without '_' gives size 32 and
		// uses the whole name for the colour. A suffix that is not a number throws and gives 500.
		int size = u < 0 ? 32 : Integer.parseInt(name.substring(u + 1));
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		// floorMod keeps a negative hashCode within 0..359 for the hue, so the same name always
		// draws the same colour.
		int rgb = Color.HSBtoRGB(Math.floorMod((u < 0 ? name : name.substring(0, u)).hashCode(), 360) / 360f, 0.6f, 0.85f);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply("200 OK", "image/png", out.toByteArray());
	}

	// ---- data helpers ----

	static String s(JsonObject o, String key) {
		// Absent and JSON null both read as '', so callers can compare strings without null
		// checks.
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/**
	 * Absent, null and empty-string values read as -1. A numeric string such as "12" reads as 12,
	 * because Gson's getAsInt parses string primitives.
	 */
	static int i(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || s(o, key).isEmpty() ? -1 : e.getAsInt();
	}

	/**
	 * Builds an ordered map from alternating keys and values, so JSON fields come out in the order
	 * written. If a key repeats, it keeps its first position and takes the last value.
	 */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	/**
	 * Returns a new list and leaves the source untouched.
	 */
	static <T> List<T> filter(List<T> list, Predicate<T> p) {
		List<T> out = new ArrayList<>();
		list.stream().filter(p).forEach(out::add);
		return out;
	}

	static <T> List<T> page(List<T> list, int ipage) {
		// ipage 0, or -1 when absent, clamps to the first page, and a page past the end gives an
		// empty list. The result is a subList view of the source list.
		int from = Math.max(0, (ipage - 1) * PAGE);
		return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE));
	}

	static int pages(List<?> list) {
		// This is ceiling division: 5 rows give (5+1)/2 = 3 pages, and 0 rows give 0.
		return (list.size() + PAGE - 1) / PAGE;
	}

	JsonObject area(String id) {
		return areas.stream().filter(a -> s(a, "id").equals(id)).findFirst().orElse(null);
	}

	/**
	 * Joins province, city and district without separators; search matches its queries against
	 * this joined text.
	 */
	static String areaName(JsonObject a) {
		return s(a, "province") + s(a, "city") + s(a, "district");
	}

	/** The areas a pcode names: the one with that zipcode, or all when it names none ("000000"). */
	List<String> scope(String pcode) {
		// When no area has that zipcode, every area id is returned in data.json order. Callers
		// that take get(0) therefore get the first area for an unknown pcode.
		List<JsonObject> named = filter(areas, a -> s(a, "zipcode").equals(pcode));
		List<String> ids = new ArrayList<>();
		(named.isEmpty() ? areas : named).forEach(a -> ids.add(s(a, "id")));
		return ids;
	}

	JsonObject company(Predicate<JsonObject> p) {
		return companies.stream().filter(p).findFirst().orElse(null);
	}

	JsonObject companyById(int id) {
		return company(c -> i(c, "id") == id);
	}

	JsonObject goodsById(int gid) {
		return goods.stream().filter(g -> i(g, "gid") == gid).findFirst().orElse(null);
	}

	/** 6403..6410 -> 1..8 */
	static int classIndex(JsonObject c) {
		// A missing classid reads as '', and parseInt then throws.
		return Integer.parseInt(s(c, "classid")) - 6402;
	}

	/**
	 * The first call for an owner stores an empty set, so even a plain read leaves an entry in the
	 * map. Callers add to and remove from the returned set, which is the stored one.
	 */
	Set<Integer> set(Map<String, Set<Integer>> map, Object owner) {
		return map.computeIfAbsent(String.valueOf(owner), k -> new LinkedHashSet<>());
	}

	int likes(int polyid) {
		// Scans every owner's favourite set and counts the sets that hold this company.
		return (int) favCompanies.values().stream().filter(f -> f.contains(polyid)).count();
	}

	static String pic(String self, String key, int size) {
		return self + "/img/" + key + "_" + size + ".png";
	}

	// ---- REST (port 80): {"code","info","data"} ----

	static Map<String, Object> ok(Object data) {
		// A code of "0" marks success to the client, and data may be null.
		return m("code", "0", "info", "", "data", data);
	}

	static Map<String, Object> fail(String code, String info) {
		return m("code", code, "info", info, "data", null);
	}

	/** A VallanorAreaInfo. */
	static Map<String, Object> entry(JsonObject c, String self) {
		// Copies the listed fields as strings, with missing ones as ''. It then adds four flag
		// URLs keyed by company id, all of one colour, at sizes 16, 24, 32 and 48.
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : new String[] { "classid", "status", "lat", "lon", "title", "info", "vallanor_num" }) {
			m.put(k, s(c, k));
		}
		String key = "c" + s(c, "id");
		m.put("flag_ss", pic(self, key, 16));
		m.put("flag_s", pic(self, key, 24));
		m.put("flag_m", pic(self, key, 32));
		m.put("flag_mm", pic(self, key, 48));
		return m;
	}

	Map<String, Object> nt(Predicate<JsonObject> p, String self) {
		// Wraps the matching companies, in data.json order, as {nt:[...]} inside a success reply.
		List<Object> nt = new ArrayList<>();
		filter(companies, p).forEach(c -> nt.add(entry(c, self)));
		return ok(m("nt", nt));
	}

	Object rest(String path, JsonObject b, String self) {
		// The user is looked up by the body's mobile before the switch, so routes without a mobile
		// see null. An unknown path returns null, which handle turns into 404.
		String mobile = s(b, "mobile");
		JsonObject user = users.get(mobile);
		switch (path) {
		case "/ntserver/login":
			// An unknown mobile and a wrong password give the same failure.
			return user == null || !s(user, "password").equals(s(b, "password")) ? fail("3", "用户名或密码错误")
					: ok(m("userid", s(user, "userid")));
		case "/ntserver/register":
			if (user != null) {
				return fail("5", "手机号已经被注册过");
			}
			// An email already held by any user is refused; this is checked only after the mobile.
			if (users.values().stream().anyMatch(u -> s(u, "email").equals(s(b, "email")))) {
				return fail("11", "邮箱已经被注册过");
			}
			// The whole request body, password included, becomes the stored user. deepCopy keeps
			// the stored user apart from the parsed request.
			user = b.deepCopy();
			// The userid is u followed by the user count after adding, so it is u3 when two users
			// exist.
			user.addProperty("userid", "u" + (users.size() + 1));
			users.put(mobile, user);
			return ok(m("userid", s(user, "userid")));
		case "/ntserver/getVerifyCode":
			// The code is always six digits with leading zeros, so 42 gives 000042. A new request
			// replaces the previous code for that mobile.
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": verify code " + code); // what the phone would receive
			return ok(m("verifyCode", code));
		case "/ntserver/resetPassword":
			if (user == null) {
				return fail("10", "该手机号尚未注册");
			}
			if (!s(b, "code").equals(codes.get(mobile))) {
				return fail("10", "验证码错误");
			}
			// A code works only once; it is removed after a successful reset.
			codes.remove(mobile);
			user.addProperty("password", s(b, "password"));
			return ok(null);
		case "/location/getMapByZipCode":
			JsonObject a = areas.stream().filter(x -> s(x, "city").equals(s(b, "city")) && s(x, "district").equals(s(b, "area")))
					.findFirst().orElse(null);
			// An unknown area still answers code 0, with data null and the reason in info.
			return a == null ? m("code", "0", "info", "没有该区域", "data", null) : ok(m("areaid", s(a, "id")));
		case "/location/getAreaBoundary":
			List<Object> points = new ArrayList<>();
			JsonObject area = area(s(b, "areaid"));
			if (area != null) {
				// Each boundary point in data.json is a [lat, lon] pair, and both values are sent
				// as strings.
				area.getAsJsonArray("boundary").forEach(p -> points.add(m("lat", p.getAsJsonArray().get(0).getAsString(), "lon",
						p.getAsJsonArray().get(1).getAsString())));
			}
			return ok(m("location", points));
		case "/vallanor/getAreaProduceList":
			return nt(c -> s(c, "areaid").equals(s(b, "areaid")), self);
		case "/vallanor/getNtListByClass":
			return nt(c -> s(c, "areaid").equals(s(b, "areaid")) && s(c, "classid").equals(s(b, "classid")), self);
		case "/vallanor/getVallanorNumlist":
			return nt(c -> s(c, "vallanor_num").equals(s(b, "vallanor_num")), self);
		case "/vallanor/getVallanorAllClass":
			return ok(m("nt", data.get("classes")));
		case "/vallanor/getCompanyList":
			// The name is trimmed first, so a query made only of spaces matches nothing.
			return ok(search(s(b, "name").trim()));
		case "/vallanor/getNtAloneInfo":
			JsonObject c = company(x -> s(x, "vallanor_num").equals(s(b, "vallanor_num")));
			if (c == null) {
				return fail("10", "没有该农图号");
			}
			// likenum counts every owner's favourites of this company. shopurl is filled in only
			// for companies with status 1.
			return ok(m("title", s(c, "title"), "info", s(c, "info"), "phone", s(c, "phone"), "localtion", s(c, "address"),
					"likenum", String.valueOf(likes(i(c, "id"))), "classid", s(c, "classid"), "logo", pic(self, "c" + s(c, "id"), 64),
					"shopurl", s(c, "status").equals("1") ? self + "/index.php?m=mall&c=company&a=shop&vallanor_num=" + s(c, "vallanor_num") : ""));
		}
		return null;
	}

	/** Areas by place name or zipcode; a number gives its company's area and the number. */
	Map<String, Object> search(String q) {
		List<Object> nt = new ArrayList<>();
		// An exact company-number match takes priority: only that company's area is then listed.
		JsonObject c = q.isEmpty() ? null : company(x -> s(x, "vallanor_num").equals(q));
		for (JsonObject a : areas) {
			if (c != null ? s(a, "id").equals(s(c, "areaid"))
					: !q.isEmpty() && (areaName(a).contains(q) || s(a, "zipcode").startsWith(q))) {
				nt.add(m("areaid", s(a, "id"), "area_zipcode", s(a, "zipcode"), "area_name", areaName(a), "area_description",
						s(a, "description")));
			}
		}
		// vallanor_num echoes the query only when the query named a company.
		return m("nt", nt, "vallanor_num", c == null ? "" : q);
	}

	// ---- NTServer 8292: map server ----

	Object map(int proto, JsonObject r) {
		// A missing uid reads as -1, which no card ever has.
		int uid = i(r, "uid");
		switch (proto) {
		case 106:
			JsonArray items = data.getAsJsonArray("feedback");
			// Feedback options go out as nrf plus f_1..f_n, numbered from 1.
			Map<String, Object> f = m("nrf", items.size());
			for (int k = 0; k < items.size(); k++) {
				f.put("f_" + (k + 1), items.get(k).getAsString());
			}
			return f;
		case 107:
			feedback.add(r);
			return m("ret", 1);
		case 101:
			// The card is matched by phone number, so saving again with the same phone updates
			// that card instead of making a new one. An empty phone saves nothing and echoes the
			// request with uid -1.
			String phone = s(r, "celphone");
			JsonObject card = cards.values().stream().filter(x -> s(x, "celphone").equals(phone)).findFirst().orElse(null);
			if (phone.isEmpty()) {
				return card(r, -1);
			}
			if (card == null) {
				card = new JsonObject();
				// The new card is stored under the current nextId and records the same number as
				// its uid before the counter moves on.
				cards.put(nextId, card);
				card.addProperty("uid", nextId++);
			}
			for (String k : new String[] { "name", "celphone", "address", "email", "company", "career" }) {
				card.addProperty(k, s(r, k));
			}
			return card(card, i(card, "uid"));
		case 108:
			// An unknown uid gets empty fields but still its own uid and zero counts, and set()
			// leaves empty favourite sets behind for it.
			return card(cards.getOrDefault(uid, new JsonObject()), uid);
		case 235:
			// Uses the first area in the pcode's scope. clasid 1..8 picks classes[clasid-1] for
			// the name, so any other clasid throws and gives 500.
			JsonObject a = area(scope(s(r, "pcode")).get(0));
			String cls = data.getAsJsonArray("classes").get(i(r, "clasid") - 1).getAsJsonObject().get("name").getAsString();
			List<String> titles = new ArrayList<>();
			filter(companies, c -> s(c, "areaid").equals(s(a, "id")) && classIndex(c) == i(r, "clasid")).forEach(c -> titles.add(s(c, "title")));
			return m("title", s(a, "district") + cls, "info", titles.isEmpty() ? "本区域该类别暂无农图号" : String.join("、", titles));
		case 436:
			// ret 0 means this uid has no card, and ret 3 means no company has that number.
			if (!cards.containsKey(uid)) {
				return m("ret", 0);
			}
			JsonObject shown = company(c -> s(c, "vallanor_num").equals(s(r, "vallanor_num")));
			if (shown == null) {
				return m("ret", 3);
			}
			int polyid = i(shown, "id");
			Set<Integer> fav = set(favCompanies, uid);
			// Toggles the favourite: ret 2 when it was present and is removed, and ret 1 when it
			// is added.
			return m("ret", fav.remove(polyid) ? 2 : fav.add(polyid) ? 1 : 0);
		case 437:
			List<Object> saved = new ArrayList<>();
			// Favourites are listed in the order they were added.
			for (int id : set(favCompanies, uid)) {
				JsonObject c = companyById(id), ar = area(s(c, "areaid"));
				saved.add(m("name", s(c, "title"), "location_name", areaName(ar), "clasid", String.valueOf(classIndex(c)), "polyid",
						String.valueOf(id), "num", s(c, "vallanor_num"), "pcode", s(ar, "zipcode")));
			}
			return m("Ainfo", saved);
		case 440:
			List<String> ids = scope(s(r, "pcode"));
			List<Object> figures = new ArrayList<>();
			// One row per class 1..8: num1 counts the companies in scope, num2 those of them with
			// status 1, and num3 the goods in scope of that class.
			for (int k = 1; k <= 8; k++) {
				int cls8 = k;
				List<JsonObject> in = filter(companies, c -> ids.contains(s(c, "areaid")) && classIndex(c) == cls8);
				figures.add(m("iclass", k, "num1", String.valueOf(in.size()), "num2",
						String.valueOf(filter(in, c -> s(c, "status").equals("1")).size()), "num3",
						String.valueOf(filter(shopGoods(ids), g -> i(g, "clasid") == cls8).size())));
			}
			return m("proto", 440, "Ainfo", figures);
		}
		return null;
	}

	/**
	 * nstore and ngoods count the uid's favourite companies and goods. Every value goes out as a
	 * string.
	 */
	Map<String, Object> card(JsonObject c, int uid) {
		return m("name", s(c, "name"), "career", s(c, "career"), "celphone", s(c, "celphone"), "company", s(c, "company"), "email",
				s(c, "email"), "address", s(c, "address"), "uid", String.valueOf(uid), "nstore",
				String.valueOf(set(favCompanies, uid).size()), "ngoods", String.valueOf(set(favGoods, uid).size()));
	}

	// ---- NTServer 8132: number server ----

	Object num(int proto, JsonObject r, String self, String hostname) {
		switch (proto) {
		case 113:
			JsonObject c = company(x -> s(x, "vallanor_num").equals(s(r, "vallanor_num")));
			// An unknown number answers with empty fields and ilike 0 rather than an error.
			JsonObject fields = c == null ? new JsonObject() : c;
			return m("name", s(fields, "title"), "num", s(fields, "vallanor_num"), "phone", s(fields, "phone"), "address", s(fields, "address"), "ilike",
					c == null ? 0 : likes(i(c, "id")), "info", s(fields, "info"));
		case 109:
			List<String> ids = scope(s(r, "pcode"));
			List<Object> rows = new ArrayList<>();
			// clasid is compared as text with the class index, so "3" matches companies with
			// classid 6405.
			filter(companies, x -> ids.contains(s(x, "areaid")) && String.valueOf(classIndex(x)).equals(s(r, "clasid")))
					.forEach(x -> rows.add(m("name", s(x, "title"), "polyid", i(x, "id"), "vallanor_num", s(x, "vallanor_num"))));
			return m("AInfo", rows);
		case 123:
			int polyid = i(r, "polyid");
			// The detail URL always names port 8080 on the client's host, where page() serves
			// NTS/detail.jsp. ilike is 1 when this uid has the company among its favourites.
			return m("url1", "http://" + hostname + ":8080/NTS/detail.jsp?ID=" + polyid, "ilike",
					set(favCompanies, i(r, "uid")).contains(polyid) ? 1 : 0);
		case 412:
			List<Object> list = new ArrayList<>();
			// Lists the goods whose sid equals the company id sent as polyid.
			filter(goods, g -> i(g, "sid") == i(r, "polyid"))
					.forEach(g -> list.add(m("name", s(g, "name"), "picurl", pic(self, "g" + s(g, "gid"), 64), "gid", i(g, "gid"))));
			return m("AInfo", list);
		case 100:
			return m("ret", 0); // payment: this stand-in never takes money, so nothing is paid
		}
		return null;
	}

	// ---- NTServer 8013: shop ----

	List<JsonObject> shopGoods(List<String> areaIds) {
		// A good belongs to the area of the company that its sid names.
		return filter(goods, g -> areaIds.contains(s(companyById(i(g, "sid")), "areaid")));
	}

	Map<String, Object> goodsRow(JsonObject g, String self) {
		// price goes out both as a double and cut to an int as newprice, so 12.8 gives a newprice
		// of 12. A missing oldprice reads as -1.
		return m("gid", i(g, "gid"), "sid", i(g, "sid"), "clasid", i(g, "clasid"), "name", s(g, "name"), "store",
				s(companyById(i(g, "sid")), "title"), "detail", s(g, "detail"), "pic", pic(self, "g" + s(g, "gid"), 64), "unit",
				s(g, "unit"), "price", g.get("price").getAsDouble(), "oldprice", i(g, "oldprice"), "newprice",
				(int) g.get("price").getAsDouble());
	}

	/**
	 * more holds the extra key/value pairs, such as count and itotal, placed ahead of the list.
	 */
	Map<String, Object> rows(String key, List<JsonObject> list, String self, Object... more) {
		List<Object> out = new ArrayList<>();
		list.forEach(g -> out.add(goodsRow(g, self)));
		Map<String, Object> m = m(more);
		m.put(key, out);
		return m;
	}

	/**
	 * Keeps set order. Carts and favourite goods only ever receive gids that goodsById found, so
	 * every lookup here finds its row.
	 */
	List<JsonObject> goodsOf(Set<Integer> gids) {
		List<JsonObject> out = new ArrayList<>();
		gids.forEach(gid -> out.add(goodsById(gid)));
		return out;
	}

	Object shop(int proto, JsonObject r, String self) {
		int uid = i(r, "uid");
		// inArea is computed before the switch for every proto, from the request's pcode, and
		// covers all areas when the pcode names none.
		List<JsonObject> inArea = shopGoods(scope(s(r, "pcode")));
		switch (proto) {
		case 111:
			// Builds the home page of the first area in scope. The four ad slots cycle through
			// that area's goods, so with 3 goods they show goods 0, 1, 2, 0; with none they show
			// the area picture and name.
			JsonObject a = area(scope(s(r, "pcode")).get(0));
			Map<String, Object> home = m("promise", s(a, "description"), "areahead_pic", pic(self, "a" + s(a, "id"), 64), "write_pic",
					pic(self, "w" + s(a, "id"), 64));
			for (int k = 0; k < 4; k++) {
				JsonObject g = inArea.isEmpty() ? null : inArea.get(k % inArea.size());
				home.put("ads_0" + (k + 1), pic(self, g == null ? "a" + s(a, "id") : "g" + s(g, "gid"), 128));
				home.put("ads_title_0" + (k + 1), g == null ? areaName(a) : s(g, "name"));
			}
			return home;
		case 136:
			return rows("AInfo", inArea, self, "count", inArea.size());
		case 112:
			List<JsonObject> cls = filter(inArea, g -> i(g, "clasid") == i(r, "clasid"));
			// count is the class total and itotal the number of pages, while AInfo holds only the
			// page asked for.
			return rows("AInfo", page(cls, i(r, "ipage")), self, "count", cls.size(), "itotal", pages(cls));
		case 113:
			JsonObject g = goodsById(i(r, "gid"));
			if (g == null) {
				return null;
			}
			Map<String, Object> d = goodsRow(g, self);
			d.put("ilike", set(favGoods, uid).contains(i(g, "gid")) ? 1 : 0);
			JsonArray props = g.getAsJsonArray("props");
			for (int k = 1; k <= 5; k++) {
				// props is a list of [key, value] pairs. Up to five of them fill key1..key5, and
				// the remaining slots are ''. Three picture URLs are made whatever the props hold.
				d.put("key" + k, k > props.size() ? "" : props.get(k - 1).getAsJsonArray().get(0).getAsString());
				d.put("value" + k, k > props.size() ? "" : props.get(k - 1).getAsJsonArray().get(1).getAsString());
				if (k <= 3) {
					d.put("pic" + k, pic(self, "g" + s(g, "gid") + "v" + k, 128));
				}
			}
			return d;
		case 133:
			// Adds to the uid's cart without a card check. ret is 0 for an unknown good or one
			// already in the cart.
			return m("ret", goodsById(i(r, "gid")) != null && set(carts, uid).add(i(r, "gid")) ? 1 : 0);
		case 134:
			return rows("AInfo", goodsOf(set(carts, uid)), self);
		case 137:
			List<String> keys = new ArrayList<>();
			List<String> ids = scope(s(r, "pcode"));
			// Gathers the keywords of every area in scope; distinct then drops repeats and keeps
			// the first order.
			filter(areas, x -> ids.contains(s(x, "id"))).forEach(x -> x.getAsJsonArray("keywords").forEach(k -> keys.add(k.getAsString())));
			List<Object> words = new ArrayList<>();
			keys.stream().distinct().forEach(k -> words.add(m("key", k)));
			return m("icount", words.size(), "AInfo", words);
		case 138:
			// With no card or an unknown good, ret is 0 and the reply carries the current
			// favourite count.
			if (!cards.containsKey(uid) || goodsById(i(r, "gid")) == null) {
				return m("ret", 0, "ngoods", set(favGoods, uid).size());
			}
			Set<Integer> fav = set(favGoods, uid);
			// Toggles the favourite: ret 2 when removed, 1 when added.
			int ret = fav.remove(i(r, "gid")) ? 2 : fav.add(i(r, "gid")) ? 1 : 0;
			return m("ret", ret, "ngoods", fav.size());
		case 139:
			return rows("AInfo", goodsOf(set(favGoods, uid)), self);
		case 145:
			List<Object> stores = new ArrayList<>();
			// Favourite companies are paged by ipage in the order they were added; a missing ipage
			// reads as -1 and gives the first page.
			page(new ArrayList<>(set(favCompanies, uid)), i(r, "ipage")).forEach(id -> stores.add(m("cid", id, "company",
					s(companyById(id), "title"), "pic", pic(self, "c" + id, 64), "vallanor_num", s(companyById(id), "vallanor_num"))));
			return m("AInfo", stores);
		case 122:
			return m("AInfo", addresses.getOrDefault(uid, new ArrayList<>()));
		case 121:
			if (!cards.containsKey(uid)) {
				return m("ret", 0);
			}
			// aid 0 makes a new address with the next shared id, while a non-zero aid must name
			// one of this uid's addresses. A missing aid reads as -1 and is refused. ret 2 means
			// created and 1 means updated.
			List<JsonObject> mine = addresses.computeIfAbsent(uid, x -> new ArrayList<>());
			JsonObject address = mine.stream().filter(x -> i(x, "aid") == i(r, "aid")).findFirst().orElse(null);
			if (address == null && i(r, "aid") != 0) {
				return m("ret", 0);
			}
			if (address == null) {
				address = new JsonObject();
				address.addProperty("aid", nextId++);
				mine.add(address);
			}
			for (String k : new String[] { "uname", "address", "tel", "pcode" }) {
				address.addProperty(k, s(r, k));
			}
			return m("ret", i(r, "aid") == 0 ? 2 : 1);
		case 120:
			// ret is 1 when an address with that aid was removed.
			return m("ret", addresses.getOrDefault(uid, new ArrayList<>()).removeIf(x -> i(x, "aid") == i(r, "aid")) ? 1 : 0);
		case 135:
			// pkey is matched as a substring of name or detail, so an absent pkey reads as '' and
			// matches every good in scope. icount is the full total, while AInfo holds one page.
			List<JsonObject> found = filter(inArea, x -> s(x, "name").contains(s(r, "pkey")) || s(x, "detail").contains(s(r, "pkey")));
			return rows("AInfo", page(found, i(r, "ipage")), self, "icount", found.size());
		}
		return null;
	}

	// ---- server.example:8080 orders ----

	/** unionpaytest2/DemoBase?json=: a new unpaid order from the order form; the reply is its number (the pay "tn"). */
	String newOrder(JsonObject r) {
		// Order numbers sit above 100000 and use the shared counter, so nextId 7 gives 100007.
		String paycode = String.valueOf(100000 + nextId++);
		// The request object itself is stored as the order, with its state set to unpaid.
		r.addProperty("state", "待付款");
		orders.put(paycode, r);
		return paycode;
	}

	/** Utest/DemoBase: 217 the goods of an order, 218 its state. */
	Object order(JsonObject r, String self) {
		JsonObject o = orders.get(s(r, "paycode"));
		// Any proto other than 218 is answered as 217.
		if (i(r, "proto") == 218) {
			return m("paycode", s(r, "paycode"), "state", o == null ? "" : s(o, "state"));
		}
		List<Object> items = new ArrayList<>();
		if (o != null) {
			// The goods row is found by matching the order's goods name. price comes from that row
			// when it has one, and otherwise from the order's goods_price.
			JsonObject g = goods.stream().filter(x -> s(x, "name").equals(s(o, "goods_name"))).findFirst().orElse(new JsonObject());
			// Only the digits of goods_num are kept, so "3 boxes" gives 3, and a value with no
			// digits gives 1.
			String n = s(o, "goods_num").replaceAll("\\D", "");
			items.add(m("unit", s(g, "unit"), "detail", s(o, "goods_detail"), "price", g.has("price") ? s(g, "price") : s(o, "goods_price"), "store",
					s(companyById(i(g, "sid")), "title"), "name", s(o, "goods_name"), "pic", pic(self, "g" + s(g, "gid"), 64),
					"product_num1", n.isEmpty() ? 1 : Integer.parseInt(n)));
		}
		return m("PInfo", items);
	}

	// ---- web pages ----

	static String html(String title, String body) {
		// Every page calls gg.title with its title when window.gg has one, then shows the title as
		// a heading. title and body are inserted as given.
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ "<script>if(window.gg&&gg.title)gg.title('" + title + "');</script><h3>" + title + "</h3>" + body + "</body></html>";
	}

	static String companyPage(JsonObject c) {
		// A company that was not found gets a notice page instead of details.
		return c == null ? html("农图号企业", "<p>没有该企业</p>")
				: html(s(c, "title"), "<p>" + s(c, "info") + "</p><p>农图号：" + s(c, "vallanor_num") + "</p><p>电话：" + s(c, "phone")
						+ "</p><p>地址：" + s(c, "address") + "</p>");
	}

	String goodsLinks(List<JsonObject> list) {
		StringBuilder b = new StringBuilder();
		// Each good links to the goods/init page of index.php with its gid.
		list.forEach(g -> b.append("<p><a href=\"/index.php?m=mall&c=goods&a=init&gid=").append(s(g, "gid")).append("\">")
				.append(s(g, "name")).append(" ￥").append(s(g, "price")).append("/").append(s(g, "unit")).append("</a></p>"));
		return b.toString();
	}

	String page(String path, Map<String, String> p, String self) {
		// The first switch serves fixed paths, and only /index.php goes on to the second, which
		// picks a page from c and a, as in c=goods&a=init&gid=5. The userid parameter picks the
		// logged-in user; pages that need a user ask to log in when it is absent or matches none.
		String userid = p.getOrDefault("userid", "");
		switch (path) {
		case "/NTS/detail.jsp":
			return companyPage(companyById(Integer.parseInt(p.getOrDefault("ID", "0"))));
		case "/AppStore/":
			return html("应用商店", "<p><a href=\"/AppStore/app.apk\">下载最新版本</a></p>");
		case "/portal/login.jsp":
			return html("申请农图号", "<form><p>手机号 <input name=\"mobile\"></p><p>密码 <input name=\"password\" type=\"password\"></p></form>");
		case "/index.php":
			break;
		default:
			return null;
		}
		// An areaid parameter limits the area pages to that one area; otherwise they cover every
		// area.
		List<String> area = p.containsKey("areaid") ? List.of(p.get("areaid")) : scope("");
		JsonObject user = users.values().stream().filter(u -> s(u, "userid").equals(userid)).findFirst().orElse(null);
		switch (p.getOrDefault("c", "") + "/" + p.getOrDefault("a", "")) {
		case "company/init":
			return companyPage(company(c -> s(c, "vallanor_num").equals(p.getOrDefault("vallanor_num", ""))));
		case "company/shop":
			JsonObject store = company(c -> s(c, "vallanor_num").equals(p.getOrDefault("vallanor_num", "")));
			return html(store == null ? "企业商城" : s(store, "title"), goodsLinks(filter(goods, x -> store != null && i(x, "sid") == i(store, "id"))));
		case "areashop/init":
			return html("区域商城", goodsLinks(shopGoods(area)));
		case "goods/init":
			JsonObject g = goodsById(Integer.parseInt(p.getOrDefault("gid", "0")));
			return g == null ? html("商品", "<p>没有该商品</p>")
					: html(s(g, "name"), "<p>" + s(g, "detail") + "</p><p>￥" + s(g, "price") + "/" + s(g, "unit") + "</p><p>"
							+ (user == null ? "<a href=\"javascript:gg.nologin()\">购买</a>"
									: "<a href=\"/index.php?m=mall&c=cart&a=add&gid=" + s(g, "gid") + "\">加入购物车</a>")
							+ "</p>");
		case "cart/add":
		case "cart/del":
		case "cart/cart_list":
			if (user == null) {
				return html("购物车", "<p>请先登录</p>");
			}
			int gid = Integer.parseInt(p.getOrDefault("gid", "0"));
			// The three cart pages share this branch. add and del change the cart kept under the
			// userid string, and then all three list that cart.
			if (p.get("a").equals("add") && goodsById(gid) != null) {
				set(carts, userid).add(gid);
			} else if (p.get("a").equals("del")) {
				set(carts, userid).remove(gid);
			}
			// addsubmit reloads the page with a=del for the given gid and userid. Each row's
			// delete link calls gg.del with the same two values.
			StringBuilder b = new StringBuilder("<script>function addsubmit(id,u){location.href='/index.php?m=mall&c=cart&a=del&gid='+id+'&userid='+u;}</script>");
			goodsOf(set(carts, userid)).forEach(x -> b.append("<p>").append(s(x, "name")).append(" ￥").append(s(x, "price"))
					.append(" <a href=\"javascript:gg.del('").append(s(x, "gid")).append("','").append(userid).append("')\">删除</a></p>"));
			return html("购物车", b.toString());
		case "vallanor/init":
			StringBuilder v = new StringBuilder();
			// Each company link passes the company's number and status to gg.company.
			filter(companies, c -> area.contains(s(c, "areaid"))).forEach(c -> v.append("<p><a href=\"javascript:gg.company('")
					.append(s(c, "vallanor_num")).append("','").append(s(c, "status")).append("')\">").append(s(c, "title")).append("</a></p>"));
			return html("合作企业", v.toString());
		case "user/init":
			if (user == null) {
				return html("我的", "<p><a href=\"javascript:gg.login()\">登录</a></p>");
			}
			// The shop link hands gg.shop the area-shop URL, built on self.
			return html("我的", "<p>" + s(user, "username") + " " + s(user, "mobile") + "</p><p><a href=\"javascript:gg.shop('" + self
					+ "/index.php?m=mall&c=areashop&a=init')\">店铺列表</a></p><p><a href=\"javascript:gg.scan('')\">扫一扫</a></p>"
					+ "<p><a href=\"javascript:gg.upuser()\">切换账号</a></p>");
		}
		return null;
	}
}
