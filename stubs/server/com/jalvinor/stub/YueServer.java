// Backend replacement (stand-in) for the app's server, for runs and tests here: the /yuevoice API, /service/user/login, WeChat's /sns sign-in, files and pages; state in memory, seeded from stubs/server/data.json.
package com.jalvinor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Serves an HTTP API on the loopback address from state held in memory. The constructor loads
 * stubs/server/data.json, indexes radios, columns, programs and lives by id, and seeds the comment
 * boards. handle then routes each request by path to the JSON API, the account login, the
 * WeChat-style /sns endpoints, generated files or fixed pages. API calls, logins and /sns requests
 * run under the server's own lock, so the maps they share change one request at a time. API
 * answers carry Code, Message and Response, and an ApiError turns a failed check into a nonzero
 * Code. Tokens, SMS codes and uploaded heads last only as long as the process.
 */
public class YueServer {
	static class User { int id; int radio; JSONObject info = new JSONObject(); List<Integer> collects = new ArrayList<>(); }
	static class ApiError extends RuntimeException { final int code; ApiError(int code, String msg) { super(msg); this.code = code; } }

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "yue-server"); t.setDaemon(true); return t; });
	private final JSONObject data;
	private final Map<Integer, JSONObject> radios = new LinkedHashMap<>(), columns = new HashMap<>(), programs = new HashMap<>(), lives = new LinkedHashMap<>();
	private final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, List<JSONObject>> boards = new HashMap<>();
	private final Map<Integer, String> commentBoard = new HashMap<>();
	private final Map<Integer, Set<Integer>> givers = new HashMap<>();
	private final Set<String> wxTokens = new HashSet<>(), audio = new HashSet<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private volatile String lastSmsCode;
	private int seq = 1000;

	private YueServer(int port) throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8));
		for (Object o : data.getJSONArray("radios")) {
			JSONObject r = (JSONObject) o;
			radios.put(r.getIntValue("RadioId"), r);
			for (Object c : r.getJSONArray("columns")) {
				((JSONObject) c).put("RadioId", r.get("RadioId"));
				columns.put(((JSONObject) c).getIntValue("ColumnId"), (JSONObject) c);
			}
			for (Object p : r.getJSONArray("programs")) {
				JSONObject pr = (JSONObject) p;
				pr.put("RadioId", r.get("RadioId"));
				pr.put("RadioName", r.get("RadioName"));
				pr.put("ColumnName", columns.get(pr.getIntValue("ColumnId")).get("ColumnName"));
				programs.put(pr.getIntValue("ProgramId"), pr);
				audio.add(pr.getString("ProgramUrl"));
			}
		}
		for (Object o : data.getJSONArray("lives")) {
			JSONObject l = (JSONObject) o;
			lives.put(l.getIntValue("LiveId"), l);
			givers.put(l.getIntValue("LiveId"), new HashSet<>());
			audio.add(l.getString("LiveUrl").substring("/yuevoice".length()));
		}
		for (Object o : data.getJSONArray("comments")) {
			JSONObject c = (JSONObject) o;
			addComment(c.getIntValue("Type") + ":" + c.getIntValue("To"), c.getString("Name"), c.getString("Head"), c.getString("CommentCont"), "", c.getString("Time"));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server on the port (0: any free port). */
	public static YueServer start(int port) throws Exception { return new YueServer(port); }
	public int port() { return http.getAddress().getPort(); }
	/** The address to give the app as the yuevoice.server setting. */
	public String url() { return "http://127.0.0.1:" + port(); }
	/** The last code get_vf sent (logged in place of the SMS). */
	public String lastSmsCode() { return lastSmsCode; }

	public static void main(String[] args) throws Exception {
		YueServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[YueServer] listening on " + s.url());
	}

	private static Path dataFile() throws Exception {
		Path p = Paths.get("stubs/server/data.json");
		if (!Files.exists(p) && YueServer.class.getProtectionDomain().getCodeSource() != null)
			p = Paths.get(YueServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("../../stubs/server/data.json").normalize();
		return p;
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ctype.startsWith("application/x-www-form-urlencoded"))
				q.putAll(form(new String(body, StandardCharsets.UTF_8)));
			if (path.startsWith("/yuevoice/get_")) {
				byte[] photo = null;
				if (ctype.startsWith("multipart/")) {
					photo = part(body, ctype, "photo");
					byte[] param = part(body, ctype, "param");
					if (param != null && !q.containsKey("param")) q.put("param", new String(param, StandardCharsets.UTF_8));
				}
				api(ex, path.substring(10), q.get("param"), photo);
			} else if (path.equals("/service/user/login")) {
				synchronized (this) { userLogin(ex, JSON.parseObject(new String(body, StandardCharsets.UTF_8))); }
			} else if (path.startsWith("/sns/")) {
				synchronized (this) { weixin(ex, path, q); }
			} else if (path.startsWith("/yuevoice/")) {
				file(ex, path.substring(9));
			} else if (data.getJSONObject("pages").containsKey(path)) {
				JSONArray pg = data.getJSONObject("pages").getJSONArray(path);
				page(ex, pg.getString(0), "<p>" + pg.getString(1) + "</p>");
			} else send(ex, 404, "text/plain", "not found".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			try { send(ex, 500, "text/plain", String.valueOf(e).getBytes()); } catch (Exception ignored) { }
		}
	}

	private void api(HttpExchange ex, String name, String param, byte[] photo) throws Exception {
		JSONObject p = param == null || param.trim().isEmpty() ? new JSONObject() : JSON.parseObject(param);
		JSONObject r = new JSONObject();
		r.put("Code", 0);
		r.put("Message", "");
		int status = 200;
		try {
			synchronized (this) { r.put("Response", call(ex, name, p, photo)); }
		} catch (ApiError e) {
			r.put("Code", e.code);
			r.put("Message", e.getMessage());
			if (name.equals("get_mebmer_head_upload")) status = 400;
		}
		System.out.println("[YueServer] " + name + " " + p + " -> " + r.get("Code") + " " + r.get("Message"));
		send(ex, status, "application/json; charset=UTF-8", JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8));
	}

	private Object call(HttpExchange ex, String name, JSONObject p, byte[] photo) {
		User u = tokens.get(p.getString("Token"));
		JSONObject empty = new JSONObject();
		switch (name) {
		case "get_ad":
			return absList(ex, data.getJSONArray("ads"), "URL");
		case "get_vf": {
			String mobile = p.getString("Mobile");
			if (mobile == null || mobile.trim().isEmpty()) throw new ApiError(1, "请输入手机号");
			String code = String.format("%06d", new Random().nextInt(1000000));
			smsCodes.put(mobile, code);
			lastSmsCode = code;
			System.out.println("[YueServer] SMS to " + mobile + ": 验证码 " + code);
			JSONObject o = new JSONObject();
			o.put("Msg", "验证码已发送");
			return o;
		}
		case "get_login": {
			int type = p.getIntValue("Type");
			String id = p.getString("OpenId");
			if (type == 3) {
				id = p.getString("Mobile") != null ? p.getString("Mobile") : id;
				if (id == null || p.getString("Vf") == null || !p.getString("Vf").equals(smsCodes.get(id))) throw new ApiError(1003, "验证码错误");
				smsCodes.remove(id);
			}
			if (type < 0 || type > 3) throw new ApiError(1, "不支持的登录方式");
			if (id == null || id.isEmpty()) throw new ApiError(1, "缺少登录账号");
			return list(userInfo(login(type + ":" + id, type == 3 ? id : "")));
		}
		case "get_mebmer_sync":
			return list(userInfo(requireLogin(u), p.getString("Token")));
		case "get_mebmer_update":
			requireLogin(u);
			for (String k : new String[] { "Name", "Birthday", "Job", "Unit", "Mobile" })
				if (p.getString(k) != null) u.info.put(k, p.getString(k));
			if (p.containsKey("Sex")) u.info.put("Sex", p.getIntValue("Sex"));
			return empty;
		case "get_mebmer_head_upload": {
			requireLogin(u);
			if (photo == null || photo.length == 0) throw new ApiError(1, "没有图片");
			String head = "/head/" + u.id + "_" + (++seq) + (photo.length > 1 && photo[1] == 'P' ? ".png" : ".jpg");
			files.put(head, photo);
			u.info.put("Head", head);
			return empty;
		}
		case "get_default_radio": {
			JSONObject o = new JSONObject();
			o.put("RadioId", u != null && u.radio != 0 ? u.radio : data.getIntValue("defaultRadio"));
			return o;
		}
		case "get_default_radio_update":
			requireLogin(u).radio = radio(p.getIntValue("RadioId")).getIntValue("RadioId");
			return empty;
		case "get_day_programm":
			return progs(radio(p.getIntValue("RadioId")).getJSONArray("programs"), u);
		case "get_programm_listen": {
			JSONObject pr = program(p.getIntValue("ProgramId"));
			pr.put("ListenTimes", pr.getIntValue("ListenTimes") + 1);
			return empty;
		}
		case "get_radio": {
			JSONArray a = new JSONArray();
			for (JSONObject r : radios.values()) a.add(radioOut(r));
			return a;
		}
		case "get_radio_column": {
			JSONArray a = new JSONArray();
			for (Object o : radio(p.getIntValue("RadioId")).getJSONArray("columns")) a.add(columnOut(ex, (JSONObject) o));
			a.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("Sort")));
			return a;
		}
		case "get_radio_programm_column": {
			int id = p.getIntValue("ColumnId");
			if (!columns.containsKey(id)) throw new ApiError(1, "栏目不存在");
			List<Object> a = new ArrayList<>();
			for (Object o : radios.get(columns.get(id).getIntValue("RadioId")).getJSONArray("programs"))
				if (((JSONObject) o).getIntValue("ColumnId") == id) a.add(o);
			return progs(a, u);
		}
		case "get_search": {
			String key = p.getString("Key") == null ? "" : p.getString("Key").trim().toLowerCase();
			if (key.isEmpty()) throw new ApiError(1, "请输入查询关键词");
			JSONObject o = new JSONObject();
			JSONArray rs = new JSONArray(), cs = new JSONArray();
			List<Object> ps = new ArrayList<>();
			for (JSONObject r : radios.values()) {
				if (r.getString("RadioName").toLowerCase().contains(key)) rs.add(radioOut(r));
				for (Object c : r.getJSONArray("columns")) {
					JSONObject col = (JSONObject) c;
					if (col.getIntValue("Type") == 0 && col.getString("ColumnName").toLowerCase().contains(key)) {
						JSONObject sc = new JSONObject();
						sc.put("ColumnId", col.get("ColumnId"));
						sc.put("RadioId", col.get("RadioId"));
						sc.put("Name", col.get("ColumnName"));
						sc.put("ColumnImage", col.get("ColumnImage"));
						cs.add(sc);
					}
				}
				for (Object pr : r.getJSONArray("programs"))
					if (((JSONObject) pr).getString("ProgramName").toLowerCase().contains(key)) ps.add(pr);
			}
			o.put("Radio", rs);
			o.put("Column", cs);
			o.put("Program", progs(ps, u));
			return o;
		}
		case "get_collect": {
			int id = program(p.getIntValue("ProgramId")).getIntValue("ProgramId");
			if (requireLogin(u).collects.contains(id)) throw new ApiError(2002, "已经收藏过了");
			u.collects.add(0, id);
			return empty;
		}
		case "get_collect_cancel":
			if (!requireLogin(u).collects.remove(Integer.valueOf(p.getIntValue("ProgramId")))) throw new ApiError(1, "没有收藏该节目");
			return empty;
		case "get_collect_program": {
			List<Object> a = new ArrayList<>();
			for (int id : requireLogin(u).collects) a.add(programs.get(id));
			return progs(a, u);
		}
		case "get_comment":
			return new JSONArray(new ArrayList<>(board(p.getIntValue("Type") + ":" + p.getIntValue("Id"))));
		case "get_comment_publish": {
			requireLogin(u);
			String cont = p.getString("Cont") == null ? "" : p.getString("Cont").trim();
			if (cont.isEmpty()) throw new ApiError(1, "请输入评论内容");
			int type = p.getIntValue("Type"), id = p.getIntValue("Id");
			String key = type + ":" + id, reply = "", replyCont = "";
			if (type == 1) radio(id);
			else if (type == 2) live(id);
			else if (type == 3 && commentBoard.containsKey(id)) {
				key = commentBoard.get(id);
				for (JSONObject c : board(key))
					if (c.getIntValue("Id") == id) { reply = c.getString("Name"); replyCont = c.getString("CommentCont"); }
			} else throw new ApiError(1, "评论对象不存在");
			addComment(key, name(u), u.info.getString("Head"), cont, reply, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date())).put("ReplyCont", replyCont);
			return empty;
		}
		case "get_compere":
			return absList(ex, data.getJSONArray("anchors"), "Wechat");
		case "get_news":
			return absList(ex, data.getJSONArray("news"), "URL");
		case "get_live": {
			JSONArray a = new JSONArray();
			for (JSONObject l : lives.values()) {
				JSONObject o = (JSONObject) l.clone();
				o.put("MsgCount", board("2:" + l.getIntValue("LiveId")).size());
				o.put("LiveUrl", abs(ex, l.getString("LiveUrl")));
				o.put("LiveShare", abs(ex, l.getString("LiveShare")));
				a.add(o);
			}
			return a;
		}
		case "get_live_giver": {
			requireLogin(u);
			JSONObject l = live(p.getIntValue("LiveId"));
			if (l.getIntValue("LiveSatae") != 0) throw new ApiError(1, "当前没有直播");
			l.put("FlowCount", l.getIntValue("FlowCount") + 1);
			if (givers.get(l.getIntValue("LiveId")).add(u.id)) {
				JSONObject f = new JSONObject();
				f.put("Name", name(u));
				f.put("Head", u.info.getString("Head"));
				l.getJSONArray("FlowUser").add(f);
			}
			return empty;
		}
		case "get_push": {
			JSONObject n = data.getJSONArray("news").getJSONObject(0), o = new JSONObject();
			o.put("Type", 1);
			o.put("RadioId", u != null && u.radio != 0 ? u.radio : data.getIntValue("defaultRadio"));
			o.put("URL", abs(ex, n.getString("URL")));
			o.put("Image", n.get("Image"));
			o.put("Time", n.get("Time"));
			o.put("Cont", n.get("Cont"));
			return o;
		}
		case "get_message": {
			List<JSONObject> b = board("1:" + radio(p.getIntValue("RadioId")).getIntValue("RadioId"));
			int i = Math.max(0, p.getIntValue("PageNum") - 1) * Math.max(1, p.getIntValue("NumPerPage"));
			JSONObject o = new JSONObject();
			o.put("Count", b.size());
			if (i < b.size()) {
				JSONObject c = b.get(i);
				for (String k : new String[] { "Name", "Head", "Time", "CommentCont" }) o.put(k, c.get(k));
				o.put("ReplyName", c.get("Reply"));
				o.put("ReplayCont", c.get("ReplyCont"));
			}
			return o;
		}
		default:
			throw new ApiError(404, "未知接口 " + name);
		}
	}

	private User requireLogin(User u) {
		if (u == null) throw new ApiError(1001, "请先登录");
		return u;
	}

	private User login(String key, String mobile) {
		User u = users.get(key);
		if (u == null) {
			u = new User();
			u.id = users.size() + 1;
			for (String k : new String[] { "Name", "Head", "Birthday", "Job", "Unit" }) u.info.put(k, "");
			u.info.put("Mobile", mobile);
			u.info.put("Sex", 0);
			users.put(key, u);
		}
		return u;
	}

	private JSONObject userInfo(User u) {
		String token = "T" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return userInfo(u, token);
	}

	private JSONObject userInfo(User u, String token) {
		JSONObject o = (JSONObject) u.info.clone();
		o.put("Token", token);
		return o;
	}

	private static String name(User u) {
		String n = u.info.getString("Name");
		return n == null || n.isEmpty() ? "悦友" + u.id : n;
	}

	private static JSONArray list(Object o) {
		JSONArray a = new JSONArray();
		a.add(o);
		return a;
	}

	private JSONObject radio(int id) {
		if (!radios.containsKey(id)) throw new ApiError(1, "电台不存在");
		return radios.get(id);
	}

	private JSONObject program(int id) {
		if (!programs.containsKey(id)) throw new ApiError(1, "节目不存在");
		return programs.get(id);
	}

	private JSONObject live(int id) {
		if (!lives.containsKey(id)) throw new ApiError(1, "直播不存在");
		return lives.get(id);
	}

	private static JSONObject radioOut(JSONObject r) {
		JSONObject o = (JSONObject) r.clone();
		o.remove("columns");
		o.remove("programs");
		return o;
	}

	private JSONObject columnOut(HttpExchange ex, JSONObject c) {
		JSONObject o = (JSONObject) c.clone();
		int n = 0;
		for (Object pr : radios.get(c.getIntValue("RadioId")).getJSONArray("programs"))
			if (((JSONObject) pr).getIntValue("ColumnId") == c.getIntValue("ColumnId")) n++;
		o.put("Count", n);
		o.put("URL", abs(ex, c.getString("URL")));
		return o;
	}

	private JSONArray progs(List<Object> list, User u) {
		JSONArray a = new JSONArray();
		for (Object pr : list) {
			JSONObject o = (JSONObject) ((JSONObject) pr).clone();
			o.put("isCollect", u != null && u.collects.contains(o.getIntValue("ProgramId")) ? 1 : 0);
			a.add(o);
		}
		return a;
	}

	private List<JSONObject> board(String key) {
		return boards.computeIfAbsent(key, k -> new ArrayList<>());
	}

	private JSONObject addComment(String key, String name, String head, String cont, String reply, String time) {
		JSONObject c = new JSONObject();
		c.put("Id", ++seq);
		c.put("Name", name);
		c.put("Head", head);
		c.put("CommentCont", cont);
		c.put("Reply", reply);
		c.put("Time", time);
		board(key).add(0, c);
		commentBoard.put(seq, key);
		return c;
	}

	private static String abs(HttpExchange ex, String s) {
		return s != null && s.startsWith("/") ? "http://" + ex.getRequestHeaders().getFirst("Host") + s : s;
	}

	private static JSONArray absList(HttpExchange ex, JSONArray src, String field) {
		JSONArray a = new JSONArray();
		for (Object o : src) {
			JSONObject c = (JSONObject) ((JSONObject) o).clone();
			c.put(field, abs(ex, c.getString(field)));
			a.add(c);
		}
		return a;
	}

	private void userLogin(HttpExchange ex, JSONObject req) throws Exception {
		String name = req == null ? null : req.getString("username") != null ? req.getString("username") : req.getString("mobile");
		for (Object o : data.getJSONArray("accounts")) {
			JSONObject acc = (JSONObject) o;
			if (acc.getString("username").equals(name) && acc.getString("password").equals(req.getString("password"))) {
				User u = login("3:" + name, name);
				JSONObject d = new JSONObject();
				long now = System.currentTimeMillis() / 1000;
				d.put("user_id", String.valueOf(u.id));
				d.put("username", name);
				d.put("useralias", name(u));
				d.put("avatar_url", u.info.getString("Head").isEmpty() ? "" : abs(ex, "/yuevoice" + u.info.getString("Head")));
				d.put("login_at", now);
				d.put("expiration", now + 7 * 86400);
				d.put("token", userInfo(u).getString("Token"));
				send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(Collections.singletonMap("data", d)).getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		send(ex, 401, "application/json; charset=UTF-8", "{\"data\":null,\"message\":\"用户名或密码错误\"}".getBytes(StandardCharsets.UTF_8));
	}

	private void weixin(HttpExchange ex, String path, Map<String, String> q) throws Exception {
		JSONObject acc = data.getJSONObject("wechat"), o = new JSONObject();
		// WeChat's own endpoint checks appid, secret and grant_type and accepts each code only
		// once. Here any non-empty code is accepted, as often as it arrives, and the openid and
		// unionid returned are always those of the single wechat account in the data.
		if (path.equals("/sns/oauth2/access_token") && q.get("code") != null && !q.get("code").isEmpty()) {
			String token = "WX" + UUID.randomUUID().toString().replace("-", "");
			wxTokens.add(token);
			o.put("access_token", token);
			o.put("expires_in", 7200);
			o.put("refresh_token", "R" + token);
			o.put("openid", acc.get("openid"));
			o.put("scope", "snsapi_userinfo");
			o.put("unionid", acc.get("unionid"));
		} else if (path.equals("/sns/userinfo") && wxTokens.contains(q.get("access_token")) && acc.getString("openid").equals(q.get("openid"))) {
			o.putAll(acc);
			o.put("headimgurl", abs(ex, acc.getString("headimgurl")));
		} else {
			// Any other /sns path, including WeChat's /sns/oauth2/refresh_token, ends up here and
			// gets errcode 40001, so a refresh_token from this server cannot renew a token.
			o.put("errcode", path.equals("/sns/oauth2/access_token") ? 40029 : 40001);
			o.put("errmsg", path.equals("/sns/oauth2/access_token") ? "invalid code" : "invalid credential");
		}
		send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex, String p) throws Exception {
		byte[] b = files.get(p);
		String type = p.endsWith(".png") ? "image/png" : p.endsWith(".wav") ? "audio/wav" : "image/jpeg";
		if (b == null && (p.endsWith(".png") || p.endsWith(".jpg")) && !p.startsWith("/head/")) files.put(p, b = image(p));
		if (b == null && audio.contains(p)) files.put(p, b = wav(p.hashCode()));
		if (b == null && p.matches("/share/\\d+") && programs.containsKey(Integer.parseInt(p.substring(7)))) {
			JSONObject pr = programs.get(Integer.parseInt(p.substring(7)));
			page(ex, pr.getString("ProgramName"), "<p>" + pr.getString("RadioName") + " · 主播:" + pr.getString("Compere") + "</p><audio controls src=\"/yuevoice" + pr.getString("ProgramUrl") + "\"></audio>");
			return;
		}
		if (b == null) {
			send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = b.length - 1, code = 200;
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] r = range.substring(6).split("-", 2);
			from = Math.min(Integer.parseInt(r[0]), b.length);
			if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, code, type, Arrays.copyOfRange(b, from, Math.max(from, to + 1)));
	}

	private static void page(HttpExchange ex, String title, String body) throws Exception {
		send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) ex.getResponseBody().write(b);
		ex.close();
	}

	private static Map<String, String> form(String s) throws Exception {
		Map<String, String> m = new HashMap<>();
		if (s != null)
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	private static byte[] part(byte[] body, String ctype, String name) {
		String sep = "--" + ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), s = new String(body, StandardCharsets.ISO_8859_1);
		for (int i = s.indexOf(sep), j; i >= 0; i = j) {
			j = s.indexOf(sep, i + sep.length());
			int h = s.indexOf("\r\n\r\n", i);
			if (j < 0) break;
			if (h > 0 && h < j && s.substring(i, h).contains("name=\"" + name + "\"")) return Arrays.copyOfRange(body, h + 4, j - 2);
		}
		return null;
	}

	private static byte[] image(String p) throws Exception {
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((p.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		g.setColor(c);
		g.fillRect(0, 0, 240, 240);
		g.setColor(c.brighter());
		g.fillOval(60, 60, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, p.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	private static byte[] wav(int seed) {
		int n = 8000 * 3;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		double hz = 220 + (seed & 7) * 55;
		for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / 8000)));
		return b.array();
	}
}
