// Stand-in for the shop's HTTP API (in memory, seeded from shop-data.json), used by the tests and the start command.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ShopServer implements HttpHandler {
	private static final String[] STORE_KEYS = {"storeid", "name", "open_time", "close_time", "phone", "addr", "state", "city_name", "limit", "fare"};
	private static final String[] GOODS_KEYS = {"id", "dalei_id", "store_id", "goods_name", "spec", "pic", "old_price", "close_time", "is_discount",
			"state", "stock", "open_time", "price", "limit_num", "sales", "is_hot", "is_propose", "is_offer"};
	private static final String[] ORDER_KEYS = {"price", "phone", "picking_price", "picking_type", "address", "real_money", "remark", "store_id", "user_name", "user_phone"};
	private static final String[] ORDER_ALL = {"price", "order_time", "order_no", "phone", "picking_price", "picking_type", "address", "real_money",
			"remark", "state", "store_id", "user_name", "user_phone", "detail", "coupon", "assess"};
	private static final String[] REVIEW_KEYS = {"nickname", "phone", "date", "content", "photo", "speed", "service"};
	private static final Map<String, String> GOODS_DEFAULTS = new HashMap<String, String>();
	static {
		String[] d = {"pic", "", "is_discount", "False", "state", "1", "limit_num", "0", "sales", "0", "is_hot", "False", "is_propose", "False", "is_offer", "False"};
		for (int i = 0; i < d.length; i += 2) {
			GOODS_DEFAULTS.put(d[i], d[i + 1]);
		}
	}

	/** The loaded data; the server reads and changes it in place. */
	public final JSONObject data;
	private final HttpServer server;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private int couponSeq;

	private ShopServer(int port) throws IOException, JSONException {
		InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json");
		data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		for (JSONObject u : list(data.getJSONArray("users"))) {
			if (u.has("id") && !u.has("coupons")) {
				grant(u);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code sent to the phone, or null. */
	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	public static void main(String[] args) {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("[stub server] listening on " + s.url());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		System.out.println("[stub server] " + method + " " + ex.getRequestURI().getRawPath()
				+ (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		if (path.equals("/download/zscs.apk")) {
			type = "application/vnd.android.package-archive";
			body = "stub zscs.apk\n".getBytes(StandardCharsets.UTF_8);
		} else {
			JSONObject reply;
			try {
				Map<String, String> p = params(ex);
				synchronized (this) {
					reply = route("POST".equals(method), path, p);
				}
				if (reply == null) {
					status = 404;
					reply = new JSONObject().put("code", "1004").put("data", new JSONObject());
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = fail(String.valueOf(e));
			}
			body = reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private JSONObject route(boolean post, String path, Map<String, String> p) throws Exception {
		String phone = s(p, "phone");
		JSONObject user = find(phone);
		switch (path) {
		case "/api/android/client": {
			JSONObject c = data.getJSONObject("client");
			return ok(new JSONObject().put("version", c.getInt("version")).put("content", c.getString("content"))
					.put("url", url() + "/download/zscs.apk"));
		}
		case "/api/store/province":
			return ok(idNames(list(data.getJSONArray("provinces"))));
		case "/api/store/city":
			return ok(idNames(children(select(list(data.getJSONArray("provinces")), "id", s(p, "pid")), "cities")));
		case "/api/store/district":
			return ok(idNames(children(select(children(list(data.getJSONArray("provinces")), "cities"), "id", s(p, "cid")), "districts")));
		case "/api/store/store":
			return ok(stores(select(list(data.getJSONArray("stores")), "did", s(p, "did"))));
		case "/api/store/getstore":
			return ok(stores(select(list(data.getJSONArray("stores")), "storeid", s(p, "storeid"))));
		case "/api/store/storename": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject st : list(data.getJSONArray("stores"))) {
				if (st.getString("name").contains(s(p, "name").trim())) {
					found.add(st);
				}
			}
			return ok(stores(found));
		}
		case "/api/store/storexy": {
			final double lat = Double.parseDouble(s(p, "lat")), lng = Double.parseDouble(s(p, "lng"));
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (JSONObject st : list(data.getJSONArray("stores"))) {
				if (km(lat, lng, st) <= 20) {
					near.add(st);
				}
			}
			near.sort(Comparator.comparingDouble(st -> km(lat, lng, st)));
			JSONArray out = new JSONArray();
			for (JSONObject st : near) {
				out.put(new JSONObject().put("store", new JSONObject(st, STORE_KEYS))
						.put("distance", String.format(Locale.US, "%.4f", km(lat, lng, st))));
			}
			return ok(out);
		}
		case "/api/store/category":
			return ok(idNames(select(list(data.getJSONArray("categories")), "storeid", s(p, "storeid"))));
		case "/api/store/categorygoods": {
			JSONArray out = new JSONArray();
			for (JSONObject g : select(select(list(data.getJSONArray("goods")), "store_id", s(p, "storeid")), "dalei_id", s(p, "id"))) {
				JSONObject st = first(select(list(data.getJSONArray("stores")), "storeid", g.getString("store_id")));
				JSONObject o = new JSONObject();
				for (String k : GOODS_KEYS) {
					o.put(k, g.has(k) ? g.get(k) : k.endsWith("_time") ? st.getString(k) : GOODS_DEFAULTS.get(k));
				}
				out.put(o);
			}
			return ok(out);
		}
		case "/api/user/assess":
			return post ? assess(p, phone, user) : reviews(p);
		case "/api/user/signin": {
			if (phone.isEmpty()) {
				return fail("phone");
			}
			JSONObject u = post ? rec(phone) : user;
			JSONObject sign = u != null && u.has("signin") ? u.getJSONObject("signin") : new JSONObject();
			String last = sign.optString("last"), today = day(0), yesterday = day(-1);
			int run = sign.optInt("run");
			if (post && !today.equals(last)) {
				run = yesterday.equals(last) ? run + 1 : 1;
				last = today;
				u.put("signin", new JSONObject().put("last", last).put("run", run));
			}
			boolean signed = today.equals(last);
			return ok(new JSONObject().put("is_sign", signed ? "True" : "False")
					.put("sign_in", String.valueOf(signed || yesterday.equals(last) ? run : 0)));
		}
		case "/api/user/sendcode": {
			if (phone.isEmpty()) {
				return fail("phone");
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(phone, code);
			System.out.println("[stub server] code for " + phone + ": " + code);
			return ok(new JSONObject());
		}
		case "/api/user/logincheck": {
			if (phone.isEmpty() || !s(p, "code").equals(codes.get(phone))) {
				return fail("验证码错误");
			}
			JSONObject u = rec(phone);
			if (!u.has("id")) {
				int id = 0;
				for (JSONObject o : list(data.getJSONArray("users"))) {
					id = Math.max(id, o.optInt("id"));
				}
				u.put("id", String.valueOf(id + 1)).put("nickname", u.optString("nickname")).put("sex", "0").put("photo", "");
				grant(u);
			}
			String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
			return ok(new JSONObject(u, new String[] {"id", "nickname", "phone", "sex", "photo"})
					.put("IM", new JSONObject().put("loginToken", token)));
		}
		case "/api/user/shippingaddress":
			return ok(user != null && user.has("address") ? user.getJSONObject("address") : new JSONObject());
		case "/api/user/addshippingaddress":
			rec(phone).put("address", new JSONObject().put("sname", s(p, "sname")).put("sphone", s(p, "sphone")).put("saddress", s(p, "saddress")));
			return ok("True");
		case "/api/user/couponuse_new":
		case "/api/user/coupon": {
			boolean use = path.endsWith("_new");
			double money = use ? parse(s(p, "money")) : 0;
			JSONArray out = new JSONArray();
			for (JSONObject c : user != null && user.has("coupons") ? list(user.getJSONArray("coupons")) : new ArrayList<JSONObject>()) {
				if (!use) {
					out.put(new JSONObject(c.toString()));
				} else if ("1".equals(c.getString("state"))) {
					out.put(new JSONObject(c.toString()).put("state", money >= parse(c.getString("money")) ? "1" : "0"));
				}
			}
			return ok(out.length() == 0 ? new JSONObject() : out);
		}
		case "/api/store/order":
			return order(new JSONObject(p.get("param")));
		case "/api/store/userorder": {
			List<String> states = Arrays.asList("1".equals(s(p, "state")) ? new String[] {"3", "4"} : new String[] {"0", "1", "2", "7"});
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject o : select(list(data.getJSONArray("orders")), "phone", phone)) {
				if (states.contains(o.getString("state"))) {
					mine.add(o);
				}
			}
			if (mine.isEmpty()) {
				return ok(new JSONObject());
			}
			newestFirst(mine, "order_time");
			return ok(new JSONObject().put("count", String.valueOf(mine.size())).put("list", page(mine, p, 10, ORDER_ALL)));
		}
		case "/api/store/cancelorder":
			return move(s(p, "order"), phone, "0", "5");
		case "/api/store/confirmreceipt":
			return move(s(p, "order"), phone, "7", "3");
		case "/api/store/feedback": {
			if (post) {
				JSONObject u = rec(phone);
				if (!u.has("feedback")) {
					u.put("feedback", new JSONArray());
				}
				u.getJSONArray("feedback").put(new JSONObject().put("content", s(p, "content")).put("date", now()));
				return ok("True");
			}
			List<JSONObject> fb = user != null && user.has("feedback") ? list(user.getJSONArray("feedback")) : new ArrayList<JSONObject>();
			Collections.reverse(fb);
			return ok(fb.isEmpty() ? new JSONObject() : new JSONArray(fb));
		}
		case "/api/jzbj/typelist":
			return ok(idNames(list(data.getJSONArray("housekeeping_types"))));
		case "/api/jzbj/add":
			return keep("housekeeping_orders", p);
		case "/api/sendflash/add":
			return keep("flash_orders", p);
		case "/api/store/applyshop":
			return keep("shop_applications", p);
		case "/api/user/setnickname":
			rec(phone).put("nickname", s(p, "nickname"));
			return ok("True");
		default:
			return null;
		}
	}

	private JSONObject reviews(Map<String, String> p) throws JSONException {
		List<JSONObject> rs = select(list(data.getJSONArray("reviews")), "storeid", p.get("storeid"));
		newestFirst(rs, "date");
		return ok(new JSONObject().put("count", rs.size()).put("list", page(rs, p, 60, REVIEW_KEYS)));
	}

	private JSONObject assess(Map<String, String> p, String phone, JSONObject user) throws JSONException {
		JSONObject o = first(select(select(list(data.getJSONArray("orders")), "order_no", s(p, "orderno")), "phone", phone));
		if (o == null || !"3".equals(o.getString("state")) || o.getJSONObject("assess").length() > 0) {
			return ok("False");
		}
		int speed = (int) parse(s(p, "speed")), service = (int) parse(s(p, "service"));
		o.put("assess", new JSONObject().put("service", service).put("speed", speed).put("content", s(p, "content")));
		data.getJSONArray("reviews").put(new JSONObject().put("storeid", Integer.parseInt(o.getString("store_id")))
				.put("nickname", user == null ? "" : user.optString("nickname")).put("phone", phone).put("date", now())
				.put("content", s(p, "content")).put("photo", user == null ? "" : user.optString("photo"))
				.put("speed", speed).put("service", service));
		return ok("True");
	}

	private JSONObject order(JSONObject in) throws JSONException {
		JSONArray orders = data.getJSONArray("orders");
		String no = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%06d", orders.length() + 1);
		JSONObject o = new JSONObject();
		for (String k : ORDER_KEYS) {
			o.put(k, in.optString(k));
		}
		JSONArray detail = new JSONArray();
		JSONArray items = in.getJSONArray("detail");
		for (int i = 0; i < items.length(); i++) {
			JSONObject d = items.getJSONObject(i);
			String id = String.valueOf(d.get("goods_id"));
			JSONObject g = first(select(list(data.getJSONArray("goods")), "id", id));
			detail.put(new JSONObject().put("goods_id", id).put("goods_name", g == null ? "" : g.getString("goods_name"))
					.put("goods_pic", g == null ? "" : g.optString("pic")).put("goods_price", String.valueOf(d.opt("goods_price")))
					.put("goods_num", String.valueOf(d.get("goods_num"))));
		}
		JSONObject coupon = new JSONObject();
		JSONObject user = find(in.optString("phone"));
		if (user != null && user.has("coupons")) {
			JSONObject c = first(select(select(list(user.getJSONArray("coupons")), "id", in.optString("coupon_id")), "state", "1"));
			if (c != null) {
				c.put("state", "0");
				coupon.put("discount", c.getString("cmoney")).put("money", c.getString("money")).put("price", in.optString("price")).put("type", c.getString("type"));
			}
		}
		o.put("order_time", now()).put("order_no", no).put("state", "0").put("detail", detail).put("coupon", coupon).put("assess", new JSONObject());
		orders.put(o);
		return ok(no);
	}

	private JSONObject move(String no, String phone, String from, String to) throws JSONException {
		JSONObject o = first(select(select(list(data.getJSONArray("orders")), "order_no", no), "phone", phone));
		boolean done = o != null && from.equals(o.getString("state"));
		if (done) {
			o.put("state", to);
		}
		return ok(done ? "True" : "False");
	}

	private JSONObject keep(String key, Map<String, String> p) throws JSONException {
		if (!data.has(key)) {
			data.put(key, new JSONArray());
		}
		data.getJSONArray(key).put(new JSONObject(p).put("date", now()));
		return ok("True");
	}

	private void grant(JSONObject u) throws JSONException {
		JSONArray cs = new JSONArray();
		for (JSONObject t : list(data.getJSONArray("coupon_templates"))) {
			cs.put(new JSONObject().put("id", String.valueOf(++couponSeq)).put("money", t.getString("money"))
					.put("cmoney", t.getString("cmoney")).put("type", t.getString("type")).put("state", "1"));
		}
		u.put("coupons", cs);
	}

	private JSONObject find(String phone) throws JSONException {
		return phone.isEmpty() ? null : first(select(list(data.getJSONArray("users")), "phone", phone));
	}

	/** The phone's record, created (without an id, so not yet a logged-in user) when missing. */
	private JSONObject rec(String phone) throws JSONException {
		JSONObject u = find(phone);
		if (u == null) {
			u = new JSONObject().put("phone", phone);
			data.getJSONArray("users").put(u);
		}
		return u;
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("code", "0000").put("data", data);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("code", "1001").put("data", new JSONObject()).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<JSONObject> list(JSONArray arr) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < arr.length(); i++) {
			out.add(arr.optJSONObject(i));
		}
		return out;
	}

	/** The objects whose key, as text, equals value; all of them when value is null. */
	private static List<JSONObject> select(List<JSONObject> in, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : in) {
			if (value == null || value.equals(String.valueOf(o.opt(key)))) {
				out.add(o);
			}
		}
		return out;
	}

	private static JSONObject first(List<JSONObject> in) {
		return in.isEmpty() ? null : in.get(0);
	}

	private static List<JSONObject> children(List<JSONObject> parents, String key) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : parents) {
			if (o.has(key)) {
				out.addAll(list(o.optJSONArray(key)));
			}
		}
		return out;
	}

	private static JSONArray idNames(List<JSONObject> in) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : in) {
			out.put(new JSONObject().put("id", o.getInt("id")).put("name", o.getString("name")));
		}
		return out;
	}

	private static JSONArray stores(List<JSONObject> in) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : in) {
			out.put(new JSONObject(o, STORE_KEYS));
		}
		return out;
	}

	/** Sorts by the date key, newest first; of equal dates the later added comes first. */
	private static void newestFirst(List<JSONObject> in, final String key) {
		Collections.reverse(in);
		in.sort(Comparator.comparing((JSONObject o) -> o.optString(key)).reversed());
	}

	private static JSONArray page(List<JSONObject> in, Map<String, String> p, int size, String[] keys) throws JSONException {
		int page = Math.max(1, (int) parse(s(p, "page")));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(in.size(), page * size); i++) {
			out.put(new JSONObject(in.get(i), keys));
		}
		return out;
	}

	private static double km(double lat, double lng, JSONObject store) {
		double dLat = Math.toRadians(store.optDouble("lat") - lat), dLng = Math.toRadians(store.optDouble("lng") - lng);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(store.optDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** Query and form values (x-www-form-urlencoded, UTF-8); form values win. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			decode(query, p);
		}
		decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void decode(String text, Map<String, String> p) throws IOException {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}
}
