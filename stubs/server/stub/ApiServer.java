// Stand-in for the app's API server, which cannot be had: the requests that the app makes, with its
// data in memory and changed by each POST. Runs on its own: java stubs/server/stub/ApiServer.java <port>
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

	public final HttpServer http;
	public final List<Object> coupons = new ArrayList<>(), orders = new ArrayList<>();
	private final Map<String, Object> codes = new HashMap<>(), cooks = new HashMap<>();

	public ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String img = "http://127.0.0.1:" + http.getAddress().getPort() + "/img/";
		for (int i = 1; i <= 2; i++) {
			cooks.put("" + i, map("id", "" + i, "name", i == 1 ? "张师傅" : "李师傅", "head_small", img + "head.png",
					"status", "" + i % 2, "recipe", List.of(map("img_small", img + "dish.png"))));
		}
		// Orders 1 to 6 have those statuses, cook 2 (taking no orders) cooks 3, 7 has no cook, 8 is package 6.
		for (int i = 1; i <= 8; i++) {
			orders.add(map("id", "" + i, "status", "" + (i > 6 ? i - 6 : i), "is_commented", "0", "package_id", i == 8 ? "6" : "1",
					"package_name", "四菜一汤", "package_price", "99", "pay_price", "" + (99 + i % 2 * 20), "date", "" + (1798770600L + i * 86400),
					"price_item", List.of(map("item_id", "" + (3 + i % 2), "price", "20")), "kitchener", i > 6 ? null : cooks.get(i == 3 ? "2" : "1")));
		}
		coupons.add(map("id", "1", "name", "新用户立减券", "price", "20", "end_time", "1830297600"));
		codes.put("ABCD1234EFGH5678", map("id", "2", "name", "满200减30", "price", "30", "end_time", "1830297600"));
		codes.put("8888666644442222", map("id", "3", "name", "周末立减券", "price", "15", "end_time", "1830297600"));
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		new ApiServer(Integer.parseInt(args[0]));
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		if (path.startsWith("/img/")) {
			// A 16 by 16 blue square.
			body = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQaztIEmIY1TCqYfhqAAC5dnUQoWBohQAAAABJRU5ErkJggg==");
		} else {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
				}
			}
			body = json(answer(path, form)).getBytes(UTF_8);
		}
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@SuppressWarnings("unchecked")
	private Object answer(String path, Map<String, String> form) {
		String id = form.getOrDefault("order_id", path.substring(path.lastIndexOf('/') + 1));
		Map<String, Object> order = (Map<String, Object>) orders.stream()
				.filter(o -> id.equals(((Map<?, ?>) o).get("id"))).findFirst().orElse(null);
		if (path.equals("/api/coupon/code/exchange")) {
			Object coupon = codes.remove(form.getOrDefault("code", ""));
			if (coupon != null) {
				coupons.add(coupon);
			}
			return coupon == null ? error("优惠码无效或已使用") : ok(coupon);
		} else if (path.equals("/api/bespeak/order")) {
			return ok(map("results", orders));
		} else if (path.startsWith("/api/kitchener/")) {
			return cooks.containsKey(id) ? ok(cooks.get(id)) : error("厨师不存在");
		} else if (order == null) {
			return error("订单不存在");
		} else if (path.startsWith("/api/bespeak/coupon/valid/")) {
			return ok(map("results", coupons));
		} else if (path.endsWith("/pay")) {
			// Payment is billing, which is not rebuilt: every order stays unpaid.
			return error("支付未完成");
		} else if (path.endsWith("/finish") && !"6".equals(order.get("status"))) {
			return error("订单不在服务中");
		} else if (path.endsWith("/finish") || path.endsWith("/cancel")) {
			order.put("status", path.endsWith("/finish") ? "3" : "4");
		} else if (path.endsWith("/comment")) {
			order.put("is_commented", "1");
		}
		return ok(order);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static Object ok(Object data) {
		return map("code", 10000, "data", data);
	}

	private static Object error(String text) {
		return map("code", 10001, "error", text);
	}

	/** JSON with every character outside printable ASCII as a \\uXXXX escape. */
	private static String json(Object o) {
		StringJoiner joiner;
		if (o instanceof Map) {
			joiner = new StringJoiner(",", "{", "}");
			((Map<?, ?>) o).forEach((k, v) -> joiner.add(json(k) + ":" + json(v)));
		} else if (o instanceof List) {
			joiner = new StringJoiner(",", "[", "]");
			((List<?>) o).forEach(v -> joiner.add(json(v)));
		} else if (o == null || o instanceof Number) {
			return String.valueOf(o);
		} else {
			joiner = new StringJoiner("", "\"", "\"");
			o.toString().chars().forEach(c -> joiner.add(c == '"' || c == '\\' ? "\\" + (char) c
					: c < 32 || c > 126 ? String.format("\\u%04x", c) : String.valueOf((char) c)));
		}
		return joiner.toString();
	}
}
