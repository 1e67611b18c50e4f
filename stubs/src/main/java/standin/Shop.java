// Stand-in for the shop's session and catalogue (shop.service.example/index.php: simple/oauth_callback, site/index, cat_list, pro_list, search_list, products, products_app).
package standin;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * The sns user named by token and userId signs in through oauth_callback and gets a session
 * cookie; the cart, order and address calls need it (HTTP 403 without). The catalogue is seed data.
 */
public class Shop {
	private static final String[] GOODS = {"id", "name", "sell_price", "market_price", "store_nums", "img", "sale", "grade",
			"comments", "favorite", "createTime"};
	private static final Map<String, Integer> sessions = new HashMap<String, Integer>();
	private static List<JSONObject> categories;
	private static List<JSONObject> products;

	static void reset(JSONObject seed) throws Exception {
		sessions.clear();
		categories = StandInServer.list(seed.getJSONArray("categories"));
		products = StandInServer.list(seed.getJSONArray("products"));
	}

	static Reply handle(Request r, String action) throws Exception {
		if (action.equals("simple/oauth_callback")) {
			JSONObject u = SnsAccounts.byToken(r.param("token"));
			if (u == null || !String.valueOf(u.getInt("id")).equals(r.param("userId"))) {
				return Reply.json(StandInServer.obj("ret_code", 1, "ret_msg", "登录失败"));
			}
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, u.getInt("id"));
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.obj("cookie", StandInServer.obj(
					"iweb_user_id", String.valueOf(u.getInt("id")), "iweb_username", "petsns_" + u.getInt("id"),
					"iweb_user_pwd", md5(u.getString("token")), "PHPSESSID", session))));
		}
		if (action.equals("site/index")) {
			JSONArray catPro = new JSONArray();
			for (JSONObject c : categories) {
				if (c.getString("parent_id").equals("0")) {
					catPro.put(StandInServer.copy(c, "id", "name").put("catProduct", goods(c.getString("id"), null)));
				}
			}
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.obj("catPro", catPro)));
		}
		if (action.equals("site/cat_list")) {
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", tree("0")));
		}
		if (action.equals("site/pro_list") || action.equals("site/search_list")) {
			String word = r.param("word");
			JSONArray list = action.endsWith("pro_list") ? goods(r.param("cat"), null)
					: word == null || word.trim().isEmpty() ? new JSONArray() : goods(null, word.trim());
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.obj("resultData", list)));
		}
		if (action.equals("site/products")) {
			JSONObject g = product(r.param("id"));
			if (g == null) {
				return Reply.json(StandInServer.obj("ret_code", 1, "ret_msg", "商品不存在"));
			}
			JSONArray photo = new JSONArray();
			for (int i = 0; i < g.getJSONArray("photo").length(); i++) {
				photo.put(StandInServer.obj("img", g.getJSONArray("photo").getString(i)));
			}
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.copy(g, "id", "name", "sell_price",
					"market_price", "img", "sale", "store_nums", "content", "weight").put("photo", photo)));
		}
		if (action.equals("site/products_app")) {
			JSONObject g = product(r.param("id"));
			if (g == null) {
				return Reply.html(404, "404", "<p>商品不存在</p>");
			}
			return Reply.html(200, g.getString("name"), "<h3>" + StandInServer.esc(g.getString("name")) + "</h3><p>￥"
					+ StandInServer.money(g.getDouble("sell_price")) + "</p>" + g.getString("content"));
		}
		return null;
	}

	/** The shop user of the request's session cookie (PHPSESSID and iweb_user_id), or null. */
	static Integer user(Request r) {
		Map<String, String> cookie = new HashMap<String, String>();
		String header = r.header("Cookie");
		for (String part : header == null ? new String[0] : header.split(";")) {
			if (part.contains("=")) {
				cookie.put(part.substring(0, part.indexOf('=')).trim(), part.substring(part.indexOf('=') + 1).trim());
			}
		}
		Integer id = sessions.get(cookie.get("PHPSESSID"));
		return id != null && String.valueOf(id).equals(cookie.get("iweb_user_id")) ? id : null;
	}

	static JSONObject product(String id) {
		for (JSONObject g : products) {
			if (g.optString("id").equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** Goods in the category or below it (null: any) whose name holds the word (null: any). */
	private static JSONArray goods(String category, String word) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject g : products) {
			if ((category == null || within(g.getString("cat"), category)) && (word == null || g.getString("name").contains(word))) {
				list.put(StandInServer.copy(g, GOODS).put("iconUrl", g.getString("img")).put("productUrl",
						"http://" + StandInServer.SHOP_HOST + "/index.php?controller=site&action=products_app&id=" + g.getString("id")));
			}
		}
		return list;
	}

	private static boolean within(String category, String ancestor) {
		for (String c = category; c != null && !c.equals("0"); ) {
			if (c.equals(ancestor)) {
				return true;
			}
			String parent = null;
			for (JSONObject k : categories) {
				parent = k.optString("id").equals(c) ? k.optString("parent_id") : parent;
			}
			c = parent;
		}
		return false;
	}

	private static JSONArray tree(String parent) throws Exception {
		JSONArray level = new JSONArray();
		for (JSONObject c : categories) {
			if (c.getString("parent_id").equals(parent)) {
				JSONArray child = tree(c.getString("id"));
				JSONObject node = StandInServer.copy(c);
				level.put(child.length() > 0 ? node.put("child", child) : node);
			}
		}
		return level;
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
