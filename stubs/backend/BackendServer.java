/*
 * Stand-in for the app's own backend (http://api.example/svc/...), which cannot be had here.
 * A small HTTP server on 127.0.0.1 that keeps users, orders, wallets, coupons, tracks and
 * messages in memory (see Backend) and answers every path HttpRequestHelper posts to, in the
 * envelope {"ERRORCODE":…,"RESULT":…} with HTTP 200. The app reaches it through the standard
 * proxy properties http.proxyHost/http.proxyPort; uploaded pictures are served back under the
 * same host at http://api.example/svc/files/<name>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts and stops the stand-in backend and turns HTTP requests into Backend calls. */
public class BackendServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static HttpServer server;
	private static Backend backend;

	/** Starts the server on the given port (0: a free one) unless it runs already; returns its port. */
	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			backend = new Backend();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/svc/", BackendServer::serve);
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** Starts the server on a free port (or keeps the running one) and points the app's proxy setting at it. */
	public static synchronized int start() throws IOException {
		int port = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Stops the server; its state is dropped. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			backend = null;
		}
	}

	/** The verification code last made for this mobile (what the SMS would carry), or null. */
	public static synchronized String code(String mobile) {
		synchronized (backend) {
			return backend.code(mobile);
		}
	}

	/**
	 * Makes the user an agent merchant with the given number of agent numbers (the operator's
	 * job; no path of the app does it). Returns the merchant ID.
	 */
	public static synchronized String addAgentMerchant(String accountID, String name, String city, int numbers) {
		synchronized (backend) {
			return backend.addAgentMerchant(accountID, name, city, numbers);
		}
	}

	/** Bans the account, as the operator does after its violations (no path of the app does it). */
	public static synchronized void ban(String accountID) {
		synchronized (backend) {
			backend.ban(accountID);
		}
	}

	/** Moves the order's times back by the given seconds, as if that much time had passed (no path of the app does it). */
	public static synchronized void age(String orderID, long seconds) {
		synchronized (backend) {
			backend.age(orderID, seconds);
		}
	}

	/** Port from the first argument or the property backend.port (default 8080). */
	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
		System.out.println("Stand-in backend on 127.0.0.1:" + port
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
	}

	private static void serve(HttpExchange ex) throws IOException {
		Backend b = backend;
		String path = ex.getRequestURI().getPath().substring("/svc/".length());
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		if (path.startsWith("files/")) {
			out = b == null ? null : b.file(path.substring(6));
			type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			if (out == null) {
				status = 404;
				out = new byte[0];
			}
		} else {
			Map<String, String> q = new HashMap<String, String>();
			byte[][] file = new byte[1][];
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/")) {
				multipart(body, ct, q, file);
			} else {
				form(ex.getRequestURI().getRawQuery(), q);
				form(new String(body, StandardCharsets.UTF_8), q);
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			try {
				Object result;
				synchronized (b) {
					result = b.handle(path, q, file[0]);
				}
				reply.put("ERRORCODE", "0");
				reply.put("RESULT", result);
			} catch (Backend.Fail f) {
				reply.put("ERRORCODE", f.getMessage());
				reply.put("RESULT", f.result);
			} catch (RuntimeException e) {
				// a missing or malformed parameter
				System.err.println("backend: " + path + ": " + e);
				reply.put("ERRORCODE", "1003");
				reply.put("RESULT", "");
			}
			out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void form(String s, Map<String, String> q) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Reads multipart/form-data: text parts into q, the file part's bytes into file[0]. */
	private static void multipart(byte[] body, String ct, Map<String, String> q, byte[][] file) {
		String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(h < 0 ? "" : part.substring(0, h));
			if (!name.find()) {
				continue;
			}
			String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			Matcher fileName = FILE_NAME.matcher(part.substring(0, h));
			if (fileName.find()) {
				file[0] = bytes;
				q.put("fileName", fileName.group(1));
			} else {
				q.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
