/* Replacement for the app's backend, which can't be had: a small HTTP server on this machine that
 * answers every path ApiClient posts to, from users, sessions and content kept here. The content
 * comes from data.json beside this file; SMS codes are not sent but logged and kept here. */
package com.weltera.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
	private static final int PAGE = 20;
	/** The path fields of each kind; each is served as an HTML page about the item. */
	private static final Map<String, String[]> PATHS = new HashMap<String, String[]>();
	/** The collection type of each kind. */
	private static final Map<String, String> TYPES = new HashMap<String, String>();

	static {
		PATHS.put("activities", new String[] { "share", "business", "features", "plan", "view", "signup", "feeDetail", "attention" });
		PATHS.put("destinations", new String[] { "share", "summary", "mustSee", "road", "season", "line", "pleasure", "notMiss" });
		PATHS.put("raiders", new String[] { "share", "impression", "trip", "view", "food", "hotel", "road", "notes" });
		PATHS.put("lines", new String[] { "share", "reason", "trip", "route", "view", "road", "news", "tips" });
		PATHS.put("equipments", new String[] { "share", "summary", "details", "use", "packaging", "repair", "releq", "business" });
		PATHS.put("travels", new String[] { "share", "details" });
		TYPES.put("activities", "businessactivity");
		TYPES.put("destinations", "destination");
		TYPES.put("raiders", "raiders");
		TYPES.put("lines", "line");
		TYPES.put("equipments", "equipment");
		TYPES.put("travels", "travel");
	}

	private final HttpServer http;
	private final String base;
	private final JSONObject data;
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> vcodes = new HashMap<String, JSONObject>();
	private final List<JSONObject> collections = new ArrayList<JSONObject>();
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final List<JSONObject> signups = new ArrayList<JSONObject>();
	/** Coupons claimed by users: code, userId, id, status ("notused" or "used"). */
	private final List<JSONObject> userCoupons = new ArrayList<JSONObject>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int sequence;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		data = JSON.parseObject(text.replace("\"@/", "\"" + base + "/"));
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on a free port of this machine. */
	public static StubServer start() {
		try {
			return new StubServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code issued to mobile for action, as the phone would have received it. */
	public synchronized String smsCode(String mobile, String action) {
		String code = null;
		for (JSONObject v : vcodes.values()) {
			if (v.getString("mobile").equals(mobile) && v.getString("action").equals(action)) {
				code = v.getString("code");
			}
		}
		return code;
	}

	/** Publishes a new build: apps below versionCode need it, below minVersionCode must take it. */
	public synchronized void publishVersion(int versionCode, int minVersionCode, String content) {
		JSONObject app = data.getJSONObject("app");
		app.put("versionCode", versionCode);
		app.put("minVersionCode", minVersionCode);
		app.put("content", content);
	}

	/** What the server holds, for a test to check: users, collections, comments, signups, coupons, feedback. */
	public synchronized List<JSONObject> records(String kind) {
		switch (kind) {
		case "users": return new ArrayList<JSONObject>(users);
		case "collections": return new ArrayList<JSONObject>(collections);
		case "comments": return new ArrayList<JSONObject>(comments);
		case "signups": return new ArrayList<JSONObject>(signups);
		case "coupons": return new ArrayList<JSONObject>(userCoupons);
		default: return new ArrayList<JSONObject>(feedback);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = read(exchange.getRequestBody());
		try {
			if (path.startsWith("/img/")) {
				send(exchange, "image/png", placeholder(path));
			} else if (path.startsWith("/avatar/")) {
				byte[] png;
				synchronized (this) {
					png = avatars.get(path);
				}
				send(exchange, "image/png", png == null ? placeholder(path) : png);
			} else if (path.startsWith("/app/") && path.endsWith(".apk")) {
				send(exchange, "application/vnd.android.package-archive", ("build " + path).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/page/") || path.equals("/signup/agreement.do") || path.equals("/coupons/explain.do")) {
				send(exchange, "text/html; charset=UTF-8", page(path).getBytes(StandardCharsets.UTF_8));
			} else {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				JSONObject request = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
				JSONObject answer;
				synchronized (this) {
					answer = api(path, request);
				}
				send(exchange, "application/json; charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, "application/json; charset=UTF-8", fail("服务器错误").toJSONString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject api(String path, JSONObject q) {
		switch (path) {
		case "/ad/query.do": {
			JSONArray ads = data.getJSONObject("ads").getJSONArray(q.getString("code"));
			return ok().fluentPut("ads", ads == null ? new JSONArray() : ads);
		}
		case "/sms/getVcode.do": return getVcode(q);
		case "/user/register.do": return register(q);
		case "/user/login.do": {
			JSONObject user = find(users, "mobile", q.getString("mobile"));
			if (user == null || !user.getString("password").equals(q.getString("password"))) {
				return fail("手机号或密码错误");
			}
			return login(user, "登录成功");
		}
		case "/user/loginForSocia.do": {
			String source = "azjia-android-" + q.getString("platform");
			JSONObject user = null;
			for (JSONObject u : users) {
				if (source.equals(u.getString("source")) && u.getString("openId").equals(q.getString("openId"))) {
					user = u;
				}
			}
			if (user == null) {
				user = newUser(null, null, source);
				user.put("openId", q.getString("openId"));
				user.put("nick", "QQ用户" + user.getString("id"));
			}
			return login(user, "登录成功");
		}
		case "/user/getUser.do": {
			JSONObject user = session(q);
			return user == null ? fail("登录已失效") : ok().fluentPut("user", publicUser(user));
		}
		case "/user/logout.do": {
			JSONObject user = session(q);
			if (user == null) {
				return fail("登录已失效");
			}
			user.remove("key");
			return ok("已退出登录");
		}
		case "/user/update.do": return update(q);
		case "/user/editPassword.do": {
			JSONObject user = session(q);
			if (user == null) {
				return fail("登录已失效");
			}
			if (!user.getString("password").equals(q.getString("oldPassword"))) {
				return fail("当前密码不正确");
			}
			user.put("password", q.getString("newPassword"));
			return ok("密码已修改");
		}
		case "/user/resetPassword.do": {
			JSONObject user = find(users, "mobile", q.getString("mobile"));
			if (user == null) {
				return fail("该手机号未注册");
			}
			if (!checkVcode(q, "resetpassword")) {
				return fail("验证码不正确");
			}
			user.put("password", q.getString("newPassword"));
			return ok("密码已重置");
		}
		case "/user/bindingMobile.do": {
			JSONObject user = session(q);
			if (user == null) {
				return fail("登录已失效");
			}
			if (find(users, "mobile", q.getString("mobile")) != null) {
				return fail("该手机号已被使用");
			}
			if (!checkVcode(q, "bindingMobile")) {
				return fail("验证码不正确");
			}
			user.put("mobile", q.getString("mobile"));
			user.put("password", q.getString("newPassword"));
			return ok("绑定成功");
		}
		case "/info/queryActivitys.do":
			return list("activitys", filter("activities", q, "city", "startCity", null, null), q);
		case "/info/searchActivitys.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : filter("activities", q, "city", "startCity", "distance", "distance")) {
				if (a.getJSONArray("quick").contains(q.getString("quick")) && inRange(q.getString("days"), a.getDoubleValue("days"))) {
					found.add(a);
				}
			}
			return list("activitys", found, q);
		}
		case "/info/queryDestinations.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject d : filter("destinations", q, "city", "city", null, null)) {
				String keyword = q.getString("keyword");
				String topic = q.getString("topic");
				if ((keyword == null || d.getString("title").contains(keyword)) && (topic == null || topic.equals(d.getString("topic")))) {
					found.add(d);
				}
			}
			return list("destinations", found, q);
		}
		case "/info/qureyRaiders.do": return list("raiders", items("raiders"), q);
		case "/info/queryLines.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject l : filter("lines", q, "city", "city", "distance", "distance")) {
				if (inRange(q.getString("cost"), l.getDoubleValue("cost"))) {
					found.add(l);
				}
			}
			return list("lines", found, q);
		}
		case "/info/queryEquipments.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject e : filter("equipments", q, "type", "type", "price", "price")) {
				found.add(e);
			}
			return list("equipments", found, q);
		}
		case "/info/recommendEquipments.do": return ok().fluentPut("equipments", data.getJSONArray("recommendEquipments"));
		case "/info/queryTravels.do": return list("travels", items("travels"), q);
		case "/info/queryFind.do": {
			JSONObject answer = ok();
			answer.put("destinations", feed(filter("destinations", q, "city", "city", null, null), 5));
			answer.put("raiders", feed(items("raiders"), 4));
			answer.put("lines", feed(items("lines"), 4));
			answer.put("equipments", feed(items("equipments"), 4));
			return answer;
		}
		case "/info/getActivityDetails.do": return detail("activities", "activity", q);
		case "/info/getDestinationDetails.do": return detail("destinations", "destination", q);
		case "/info/getRaiderDetails.do": return detail("raiders", "raider", q);
		case "/info/getLineDetails.do": return detail("lines", "line", q);
		case "/info/getEquipmentDetails.do": return detail("equipments", "equipment", q);
		case "/info/getTravelDetails.do": return detail("travels", "travel", q);
		case "/comment/query.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (comments.get(i).getString("infoId").equals(q.getString("infoId"))) {
					found.add(comments.get(i));
				}
			}
			return list("comments", found, q);
		}
		case "/comment/add.do": {
			JSONObject user = session(q);
			if (user == null) {
				return fail("请先登录");
			}
			String content = q.getString("content");
			if (content == null || content.trim().isEmpty() || kindOf(q.getString("infoId")) == null) {
				return fail("评论内容不能为空");
			}
			comments.add(new JSONObject().fluentPut("infoId", q.getString("infoId")).fluentPut("userId", user.getString("id"))
					.fluentPut("nick", user.getString("nick") != null ? user.getString("nick") : user.getString("mobile"))
					.fluentPut("header", user.getString("header")).fluentPut("content", content)
					.fluentPut("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return ok("评论成功");
		}
		case "/collection/add.do": {
			JSONObject user = session(q);
			String kind = kindOf(q.getString("infoId"));
			if (user == null || kind == null) {
				return fail(user == null ? "请先登录" : "内容不存在");
			}
			for (JSONObject c : collections) {
				if (c.getString("userId").equals(user.getString("id")) && c.getString("infoId").equals(q.getString("infoId"))) {
					return fail("内容已收藏").fluentPut("collection", c);
				}
			}
			JSONObject item = find(items(kind), "id", q.getString("infoId"));
			JSONObject collection = new JSONObject().fluentPut("id", "c" + (++sequence)).fluentPut("userId", user.getString("id"))
					.fluentPut("infoId", item.getString("id")).fluentPut("type", TYPES.get(kind))
					.fluentPut("title", item.getString("title")).fluentPut("img", image(item.getString("id")));
			collections.add(collection);
			return ok("收藏成功").fluentPut("collection", collection);
		}
		case "/collection/query.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : collections) {
				if (c.getString("userId").equals(q.getString("userId"))) {
					found.add(c);
				}
			}
			return ok().fluentPut("collections", found);
		}
		case "/collection/delete.do": {
			JSONObject user = session(q);
			JSONObject collection = find(collections, "id", q.getString("collectionId"));
			if (user == null || collection == null || !collection.getString("userId").equals(user.getString("id"))) {
				return fail("收藏不存在");
			}
			collections.remove(collection);
			return ok("已取消收藏");
		}
		case "/activity/signup/add.do": return signup(q);
		case "/activity/signup/query.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject s : signups) {
				if (s.getString("userId").equals(q.getString("userId"))) {
					found.add(filled("activities", find(items("activities"), "id", s.getString("infoId")))
							.fluentPut("createTime", s.getString("createTime")));
				}
			}
			return ok().fluentPut("activitys", found);
		}
		case "/coupons/query.do": {
			JSONObject user = session(q);
			List<JSONObject> found = new ArrayList<JSONObject>();
			if (user == null) {
				return fail("登录已失效").fluentPut("coupons", found);
			}
			for (JSONObject c : userCoupons) {
				if (c.getString("userId").equals(user.getString("id")) && status(c).equals(q.getString("status"))) {
					found.add(coupon(c));
				}
			}
			return ok().fluentPut("coupons", found);
		}
		case "/coupons/queryForRule.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : userCoupons) {
				if (c.getString("userId").equals(q.getString("userId")) && usable(c, q.getString("bizId"), q.getIntValue("people"))) {
					found.add(coupon(c));
				}
			}
			return ok().fluentPut("coupons", found);
		}
		case "/coupons/receive.do": {
			JSONObject user = session(q);
			if (user == null) {
				return fail("登录已失效");
			}
			if (find(data.getJSONArray("coupons").toJavaList(JSONObject.class), "code", q.getString("code")) == null) {
				return fail("券码无效");
			}
			for (JSONObject c : userCoupons) {
				if (c.getString("userId").equals(user.getString("id")) && c.getString("code").equals(q.getString("code"))) {
					return fail("您已领取过该券");
				}
			}
			userCoupons.add(new JSONObject().fluentPut("id", "k" + (++sequence)).fluentPut("userId", user.getString("id"))
					.fluentPut("code", q.getString("code")).fluentPut("status", "notused"));
			return ok("领取成功");
		}
		case "/app/checkVersion.do": {
			JSONObject app = data.getJSONObject("app");
			int version = q.getIntValue("version");
			return ok().fluentPut("app", new JSONObject()
					.fluentPut("need", version < app.getIntValue("versionCode") ? "yes" : "no")
					.fluentPut("must", version < app.getIntValue("minVersionCode") ? "yes" : "no")
					.fluentPut("content", app.getString("content")).fluentPut("url", app.getString("url")));
		}
		case "/app/feedback/add.do": {
			if (q.getString("content") == null || q.getString("content").trim().isEmpty()) {
				return fail("请描述您遇到的问题或者建议");
			}
			feedback.add(q);
			return ok("感谢您的反馈");
		}
		default:
			return fail("接口不存在");
		}
	}

	private JSONObject getVcode(JSONObject q) {
		String mobile = q.getString("mobile");
		String action = q.getString("action");
		boolean registered = find(users, "mobile", mobile) != null;
		if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
			return fail("手机号不正确");
		}
		if (registered && !"resetpassword".equals(action)) {
			return fail("该手机号已注册");
		}
		if (!registered && "resetpassword".equals(action)) {
			return fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		String vkey = UUID.randomUUID().toString();
		vcodes.put(vkey, new JSONObject().fluentPut("mobile", mobile).fluentPut("action", action).fluentPut("code", code));
		System.out.println("[stub server] SMS to " + mobile + " (" + action + "): " + code);
		return ok("验证码已发送").fluentPut("sms", new JSONObject().fluentPut("vkey", vkey));
	}

	private boolean checkVcode(JSONObject q, String action) {
		JSONObject v = vcodes.get(q.getString("vcodeKey"));
		boolean valid = v != null && v.getString("action").equals(action) && v.getString("mobile").equals(q.getString("mobile"))
				&& v.getString("code").equals(q.getString("vcode"));
		if (valid) {
			vcodes.remove(q.getString("vcodeKey"));
		}
		return valid;
	}

	private JSONObject register(JSONObject q) {
		if (find(users, "mobile", q.getString("mobile")) != null) {
			return fail("该手机号已注册");
		}
		if (!checkVcode(q, "register")) {
			return fail("验证码不正确");
		}
		newUser(q.getString("mobile"), q.getString("password"), "azjia-android");
		return ok("注册成功");
	}

	private JSONObject newUser(String mobile, String password, String source) {
		JSONObject user = new JSONObject().fluentPut("id", "u" + (++sequence)).fluentPut("mobile", mobile)
				.fluentPut("password", password).fluentPut("source", source).fluentPut("openId", "");
		users.add(user);
		return user;
	}

	private JSONObject login(JSONObject user, String msg) {
		user.put("key", UUID.randomUUID().toString().replace("-", ""));
		return ok(msg).fluentPut("user", publicUser(user));
	}

	private JSONObject publicUser(JSONObject user) {
		JSONObject shown = new JSONObject(new HashMap<String, Object>(user));
		shown.remove("password");
		return shown;
	}

	/** The user whose session userId and userKey name, or null. */
	private JSONObject session(JSONObject q) {
		JSONObject user = find(users, "id", q.getString("userId"));
		return user != null && user.getString("key") != null && user.getString("key").equals(q.getString("userKey")) ? user : null;
	}

	private JSONObject update(JSONObject q) {
		JSONObject user = session(q);
		if (user == null) {
			return fail("登录已失效");
		}
		for (String field : new String[] { "nick", "sex", "city" }) {
			if (q.getString(field) != null) {
				user.put(field, q.getString(field));
			}
		}
		if (q.getString("header") != null) {
			String path = "/avatar/" + user.getString("id") + "-" + (++sequence) + ".png";
			avatars.put(path, Base64.getDecoder().decode(q.getString("header")));
			user.put("header", base + path);
		}
		return ok("修改成功").fluentPut("user", publicUser(user));
	}

	private JSONObject signup(JSONObject q) {
		JSONObject user = session(q);
		if (user == null) {
			return fail("请先登录");
		}
		JSONObject activity = find(items("activities"), "id", q.getString("infoId"));
		if (activity == null || activity.getString("startTime").compareTo(today()) <= 0) {
			return fail("活动已截止报名");
		}
		String couponId = q.getString("coupons");
		JSONObject coupon = couponId == null ? null : find(userCoupons, "id", couponId);
		if (couponId != null && (coupon == null || !coupon.getString("userId").equals(user.getString("id"))
				|| !usable(coupon, activity.getString("id"), q.getIntValue("people")))) {
			return fail("自驾券不可用");
		}
		if (coupon != null) {
			coupon.put("status", "used");
		}
		signups.add(new JSONObject(new HashMap<String, Object>(q)).fluentPut("userId", user.getString("id"))
				.fluentPut("createTime", today()));
		return ok("报名成功");
	}

	private String status(JSONObject userCoupon) {
		if (userCoupon.getString("status").equals("used")) {
			return "used";
		}
		return template(userCoupon).getString("endTime").compareTo(today()) < 0 ? "expired" : "notused";
	}

	private boolean usable(JSONObject userCoupon, String bizId, int people) {
		JSONObject template = template(userCoupon);
		JSONArray bizIds = template.getJSONArray("bizIds");
		return status(userCoupon).equals("notused") && people >= template.getIntValue("minPeople")
				&& (bizIds.isEmpty() || bizIds.contains(bizId));
	}

	private JSONObject template(JSONObject userCoupon) {
		return find(data.getJSONArray("coupons").toJavaList(JSONObject.class), "code", userCoupon.getString("code"));
	}

	private JSONObject coupon(JSONObject userCoupon) {
		JSONObject shown = new JSONObject(new HashMap<String, Object>(template(userCoupon)));
		shown.put("id", userCoupon.getString("id"));
		return shown;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private List<JSONObject> items(String kind) {
		return data.getJSONArray(kind).toJavaList(JSONObject.class);
	}

	/** The items of kind whose field equals the request's key, and whose rangeField lies in the request's range label. */
	private List<JSONObject> filter(String kind, JSONObject q, String key, String field, String rangeKey, String rangeField) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : items(kind)) {
			if ((q.getString(key) == null || q.getString(key).equals(item.getString(field)))
					&& (rangeKey == null || inRange(q.getString(rangeKey), item.getDoubleValue(rangeField)))) {
				found.add(item);
			}
		}
		return found;
	}

	/** Whether value lies in a label such as "100-300KM", "4天以上" or "1天"; no label holds everything. */
	private static boolean inRange(String label, double value) {
		if (label == null) {
			return true;
		}
		List<Double> numbers = new ArrayList<Double>();
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(label);
		while (m.find()) {
			numbers.add(Double.parseDouble(m.group()));
		}
		if (numbers.isEmpty()) {
			return true;
		}
		if (label.contains("以上")) {
			return value >= numbers.get(0);
		}
		if (numbers.size() == 1) {
			return value == numbers.get(0);
		}
		return value >= numbers.get(0) && value <= numbers.get(1);
	}

	/** One page (pageNo from 1, PAGE a page) of items under key. */
	private JSONObject list(String key, List<JSONObject> found, JSONObject q) {
		String kind = key.equals("activitys") ? "activities" : key;
		int page = Math.max(1, q.getIntValue("pageNo"));
		JSONArray shown = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
			shown.add(PATHS.containsKey(kind) ? filled(kind, found.get(i)) : found.get(i));
		}
		return ok().fluentPut(key, shown);
	}

	private JSONArray feed(List<JSONObject> found, int max) {
		JSONArray shown = new JSONArray();
		for (JSONObject item : found.subList(0, Math.min(max, found.size()))) {
			shown.add(new JSONObject().fluentPut("id", item.getString("id")).fluentPut("title", item.getString("title"))
					.fluentPut("img", image(item.getString("id"))).fluentPut("header", image(item.getString("id") + "-logo")));
		}
		return shown;
	}

	private JSONObject detail(String kind, String key, JSONObject q) {
		JSONObject item = find(items(kind), "id", q.getString("infoId"));
		return item == null ? fail("内容不存在") : ok().fluentPut(key, filled(kind, item));
	}

	/** The item with its pictures and pages. */
	private JSONObject filled(String kind, JSONObject item) {
		JSONObject shown = new JSONObject(new HashMap<String, Object>(item));
		String id = item.getString("id");
		shown.put("img", image(id));
		shown.put("header", image(id + "-logo"));
		shown.put("companyLogo", image(id + "-logo"));
		shown.put("pictures", image(id + "-1") + "," + image(id + "-2") + "," + image(id + "-3"));
		for (String field : PATHS.get(kind)) {
			shown.put(field, "/page/" + id + "/" + field + ".do");
		}
		return shown;
	}

	private String image(String name) {
		return base + "/img/" + name + ".png";
	}

	private String kindOf(String infoId) {
		for (String kind : PATHS.keySet()) {
			if (find(items(kind), "id", infoId) != null) {
				return kind;
			}
		}
		return null;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	private String page(String path) {
		String title;
		String[] parts = path.split("/");
		synchronized (this) {
			String kind = parts.length > 3 ? kindOf(parts[2]) : null;
			title = kind == null ? (path.startsWith("/signup") ? "报名说明协议" : "自驾券使用说明")
					: find(items(kind), "id", parts[2]).getString("title") + " · " + parts[3].replace(".do", "");
		}
		return "<html><head><meta charset=\"UTF-8\"></head><body><h2>" + title + "</h2></body></html>";
	}

	private static JSONObject ok() {
		return ok("成功");
	}

	private static JSONObject ok(String msg) {
		return new JSONObject().fluentPut("code", "0").fluentPut("msg", msg);
	}

	private static JSONObject fail(String msg) {
		JSONObject answer = new JSONObject().fluentPut("code", "1").fluentPut("msg", msg);
		for (String key : new String[] { "ads", "activitys", "destinations", "raiders", "lines", "equipments", "travels",
				"comments", "collections", "coupons" }) {
			answer.put(key, new JSONArray());
		}
		return answer;
	}

	/** A small picture of one colour, the colour taken from the path. */
	private static byte[] placeholder(String path) throws IOException {
		int w = 64, h = 48, rgb = path.hashCode() & 0xFFFFFF;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[raw.length];
		byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
		byte[] length = { (byte) (content.length >>> 24), (byte) (content.length >>> 16), (byte) (content.length >>> 8), (byte) content.length };
		png.write(length);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(content);
		png.write(type.getBytes(StandardCharsets.US_ASCII));
		png.write(content);
		long c = crc.getValue();
		png.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
