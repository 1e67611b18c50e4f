// Stand-in for the app's servers (sns, shop, upload and image hosts): one in-memory HTTP server, reached through the JVM proxy properties.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One server for every host the app names, told apart by the Host header and the path. Each area
 * (accounts, pets, feeds, dictionaries, shop, files) keeps its state in its own class; all of it
 * lives in memory under one lock and is rebuilt from standin/seed.json by reset().
 */
public class StandInServer {
	static final String SNS_HOST = "help.service.example";
	static final String SHOP_HOST = "shop.service.example";
	static final Object LOCK = new Object();

	private static StandInServer running;
	private static final AtomicInteger inFlight = new AtomicInteger();
	private static final AtomicLong answered = new AtomicLong();

	private final HttpServer server;
	private final ExecutorService executor;

	private StandInServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::exchange);
		server.start();
	}

	/** Starts the server once (later calls return the running one) and points the JVM's HTTP proxy at it. */
	public static synchronized StandInServer start() {
		if (running == null) {
			try {
				reset();
				running = new StandInServer();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.getPort()));
		return running;
	}

	/** Stops the server and clears the proxy properties. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running.executor.shutdownNow();
			running = null;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Forgets everything the app stored and reloads the seed data. */
	public static void reset() {
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			synchronized (LOCK) {
				SnsAccounts.reset(seed);
				Pets.reset();
				Feeds.reset();
				Dictionaries.reset(seed);
				Shop.reset(seed);
				ShopCart.reset(seed);
				ShopOrders.reset(seed);
				Files.reset();
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in seed not readable", e);
		}
	}

	/** How many requests were answered so far, or -1 while one is being answered: lets a caller wait until the app is quiet. */
	public static long answered() {
		return inFlight.get() > 0 ? -1 : answered.get();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void exchange(HttpExchange ex) {
		inFlight.incrementAndGet();
		Reply reply;
		try {
			Request r = new Request(ex);
			synchronized (LOCK) {
				reply = route(r);
			}
		} catch (Exception e) {
			reply = Reply.text(500, "text/plain", String.valueOf(e));
		}
		if (reply == null) {
			reply = Reply.text(404, "text/plain", "not found");
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			ex.getResponseBody().write(reply.body);
		} catch (Exception ignored) {
			// the client went away
		} finally {
			ex.close();
			answered.incrementAndGet();
			inFlight.decrementAndGet();
		}
	}

	private static Reply route(Request r) throws Exception {
		if (SNS_HOST.equals(r.host)) {
			if (r.path.startsWith("/italk-ofs/")) {
				return Files.upload(r, r.path.substring(11));
			}
			if (!r.path.startsWith("/sns/")) {
				return null;
			}
			String p = r.path.substring(5);
			Reply reply = SnsAccounts.handle(r, p);
			if (reply != null) {
				return reply;
			}
			JSONObject caller = SnsAccounts.caller(r);
			if (p.startsWith("v1/") && !p.startsWith("v1/info/") && caller == null) {
				return Reply.text(403, "text/plain", "forbidden");
			}
			reply = SnsAccounts.profile(p);
			if (reply == null) {
				reply = Dictionaries.handle(r, p);
			}
			if (reply == null) {
				reply = Pets.handle(r, p, caller);
			}
			if (reply == null) {
				reply = Feeds.handle(r, p, caller);
			}
			return reply;
		}
		if (SHOP_HOST.equals(r.host)) {
			if (!r.path.equals("/index.php")) {
				return null;
			}
			String action = r.param("controller") + "/" + r.param("action");
			Reply reply = Shop.handle(r, action);
			if (reply == null) {
				reply = ShopCart.handle(r, action);
			}
			if (reply == null) {
				reply = ShopOrders.handle(r, action);
			}
			return reply;
		}
		return Files.image(r);
	}

	/** The sns envelope: {"result":{"retCode":code,"retDesc":desc}}. */
	static JSONObject result(int code, String desc) throws Exception {
		return obj("result", obj("retCode", code, "retDesc", desc));
	}

	/** A JSON object from name/value pairs; a null value is written as JSON null. */
	static JSONObject obj(Object... pairs) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
		}
		return o;
	}

	/** A copy of the named keys of o (all keys when none are named). */
	static JSONObject copy(JSONObject o, String... keys) throws Exception {
		if (keys.length == 0) {
			return new JSONObject(o.toString());
		}
		JSONObject c = new JSONObject();
		for (String k : keys) {
			if (o.has(k)) {
				c.put(k, o.get(k));
			}
		}
		return c;
	}

	static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}

	/** Decodes %XX as UTF-8 ('+' is a space only in a query). */
	static String decode(String s, boolean plusIsSpace) {
		return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	static Map<String, List<String>> parseQuery(String raw) {
		Map<String, List<String>> m = new LinkedHashMap<String, List<String>>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
				m.computeIfAbsent(k, x -> new ArrayList<String>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1), true));
			}
		}
		return m;
	}

	/** One request as the handlers see it: host, decoded path, query, headers and body. */
	static final class Request {
		final String method;
		final String host;
		final String path;
		final Map<String, List<String>> query;
		final byte[] body;
		private final HttpExchange ex;

		Request(HttpExchange ex) throws Exception {
			this.ex = ex;
			URI uri = ex.getRequestURI();
			String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			h = h == null ? "" : h.toLowerCase(java.util.Locale.ROOT);
			host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
			method = ex.getRequestMethod();
			path = decode(uri.getRawPath() == null ? "/" : uri.getRawPath(), false);
			query = parseQuery(uri.getRawQuery());
			body = ex.getRequestBody().readAllBytes();
		}

		String param(String name) {
			List<String> v = query.get(name);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		List<String> params(String name) {
			List<String> v = query.get(name);
			return v == null ? Collections.<String>emptyList() : v;
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The body as JSON; an empty or unreadable body reads as {}. */
		JSONObject json() {
			try {
				return new JSONObject(text());
			} catch (Exception e) {
				return new JSONObject();
			}
		}
	}

	/** One answer: status, content type and bytes. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(int status, String type, String text) {
			return new Reply(status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}

		static Reply json(int status, Object json) {
			return text(status, "application/json", json.toString());
		}

		static Reply json(Object json) {
			return json(200, json);
		}

		static Reply html(int status, String title, String body) {
			return text(status, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
					+ "</title></head><body>" + body + "</body></html>");
		}
	}
}
