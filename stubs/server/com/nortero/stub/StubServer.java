/*
 * Stand-in for the app's servers (api.example, shop.example, api.shop.example and
 * stats-server.example), which cannot be had here. stubs/hosts points those names at 127.0.0.1,
 * where this listens on port 80. Every answer is computed from the made-up data in
 * stubs/server/data.json and from the request; feedback and statistics records are kept in memory.
 */
package com.nortero.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {

	private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";

	private final JSONObject data;
	private HttpServer server;

	/** Feedback and statistics records that passed the token check, with the path they came to. */
	public final List<Map<String, String>> kept = new CopyOnWriteArrayList<Map<String, String>>();

	public StubServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		int status = 200;
		String type = "application/json";
		String body;
		try {
			if (path.equals("/about.html")) {
				type = "text/html";
				body = "<html><body><h1>关于我们</h1><p>每天精选淘宝、天猫的低价好货。</p></body></html>";
			} else if (path.startsWith("/android_") || "feedback".equals(params.get("m"))) {
				if (token(params).equals(params.get("token"))) {
					params.put("path", path);
					kept.add(params);
					body = new JSONObject().put("error", "0").toString();
				} else {
					status = 403;
					body = new JSONObject().put("error", "token").toString();
				}
			} else if (path.equals("/index.php")) {
				body = api(params);
			} else {
				body = null;
			}
		} catch (Exception e) {
			status = 500;
			body = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
		}
		if (body == null) {
			status = 404;
			body = "{\"error\":\"not found\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The answer to m and a, or null when there is none. */
	String api(Map<String, String> params) throws JSONException {
		String keywords = params.get("keywords");
		switch (params.get("m") + "/" + params.get("a")) {
		case "daily/list99":
			return page(priced(0, 9.9), params);
		case "daily/list199":
			return page(priced(9.9, 19.9), params);
		case "daily/list299":
			return page(priced(19.9, 29.9), params);
		case "content/lowdiscount":
			List<JSONObject> all = goods("", "");
			Collections.sort(all, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(discount(a), discount(b));
				}
			});
			return page(all, params);
		case "content/getgoodsbycatid":
			return page(goods("catid", params.get("catid")), params);
		case "content/getcategorys":
			return data.getJSONArray("categories").toString();
		case "special/speciallist":
			return new JSONObject().put("data", data.getJSONArray("specials")).toString();
		case "special/specialdetail":
			return page(goods("sid", params.get("sid")), params);
		case "bannerad/bannerlist":
			return banners().toString();
		case "search/searchtop":
			List<JSONObject> hot = list(data.getJSONArray("hotwords"));
			Collections.sort(hot, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Integer.parseInt(b.optString("searchcount")) - Integer.parseInt(a.optString("searchcount"));
				}
			});
			return new JSONObject().put("data", new JSONArray(hot)).toString();
		case "search/suggest":
			if (params.containsKey("min")) {
				JSONArray words = new JSONArray();
				for (JSONObject word : list(data.getJSONArray("hotwords"))) {
					if (word.getString("hotwords").contains(keywords)) {
						words.put(word.getString("hotwords"));
					}
				}
				for (JSONObject item : goods("title", keywords)) {
					words.put(item.getString("title"));
				}
				return new JSONObject().put("data", words).toString();
			}
			return page(goods("title", keywords), params);
		case "storeconfig/init":
			return storeconfig(params.get("version"));
		default:
			return null;
		}
	}

	/** Goods whose field holds the value (title: contains it; other fields: equals it); "" for all. */
	List<JSONObject> goods(String field, String value) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject item : list(data.getJSONArray("goods"))) {
			if (field.isEmpty() || (field.equals("title") ? item.getString("title").contains(value)
					: item.getString(field).equals(value))) {
				result.add(item);
			}
		}
		return result;
	}

	List<JSONObject> priced(double above, double upTo) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject item : goods("", "")) {
			double price = Double.parseDouble(item.getString("price"));
			if (price > above && price <= upTo) {
				result.add(item);
			}
		}
		return result;
	}

	static double discount(JSONObject item) {
		return Double.parseDouble(item.optString("price")) / Double.parseDouble(item.optString("primecost"));
	}

	/** One page (1-based, "page" parameter) of pagesize items; past the end it is empty. */
	String page(List<JSONObject> items, Map<String, String> params) throws JSONException {
		int size = data.getInt("pagesize");
		int from = (Integer.parseInt(params.get("page")) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
			page.put(items.get(i));
		}
		return new JSONObject().put("data", page).toString();
	}

	/** A banner of type 0 shows a goods: it carries that goods' own fields, its id and url. */
	JSONObject banners() throws JSONException {
		JSONArray banners = new JSONArray();
		for (JSONObject banner : list(data.getJSONArray("banners"))) {
			if (banner.has("goodsid")) {
				JSONObject item = new JSONObject(goods("id", banner.getString("goodsid")).get(0).toString());
				item.put("img", banner.getString("img"));
				item.put("type", banner.getString("type"));
				item.put("linkto", item.getString("url"));
				item.put("name", item.getString("title"));
				banner = item;
			}
			banners.put(banner);
		}
		return new JSONObject().put("data", banners).put("intervaltime", data.getString("intervaltime"));
	}

	/**
	 * The newest version; an update is forced (type 1) for a version below minversion. A version
	 * that is not dotted numbers gets error 1001 (illegal parameter).
	 */
	String storeconfig(String version) throws JSONException {
		JSONObject config = data.getJSONObject("storeconfig");
		if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
			return new JSONObject().put("error", "1001").toString();
		}
		JSONObject answer = new JSONObject(config.toString());
		answer.remove("minversion");
		answer.put("error", "0");
		answer.put("type", compare(version, config.getString("minversion")) < 0 ? "1" : "0");
		return answer.toString();
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	/** The app's token: every parameter but token, keys sorted, each followed by its value when it has one. */
	static String token(Map<String, String> params) throws NoSuchAlgorithmException {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!entry.getKey().equals("token")) {
				text.append(entry.getKey()).append(entry.getValue());
			}
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest((text + TOKEN_SALT).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, md5));
	}

	static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			result.add(array.getJSONObject(i));
		}
		return result;
	}

	static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		return params;
	}

	static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}
}
