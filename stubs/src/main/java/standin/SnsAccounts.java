// Stand-in for the sns account service (sns/aas/*, sns/subscriber, sns/logout, sns/v1/user/profile/<id>): WeChat/QQ sign-in, registration, logout, profile update and query, version check.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * Users are created by the WeChat code, the QQ union id or a registered account, each with a token
 * that the sns calls carry in X-PETSNS-Token. A new sign-in gives a new token; logout drops it.
 */
public class SnsAccounts {
	private static final String[] USERINFO = {"nickname", "truename", "mobile", "usertype", "sex", "province",
			"country", "city", "headimgurl", "id"};
	private static final List<JSONObject> users = new ArrayList<JSONObject>();
	private static JSONObject version;

	static void reset(JSONObject seed) throws Exception {
		users.clear();
		version = StandInServer.copy(seed.getJSONObject("version"));
	}

	/** Sets the version the check answers with (the seed's is not newer than the app's 1). */
	public static void setVersion(int versionCode, String notes, boolean forced) {
		synchronized (StandInServer.LOCK) {
			try {
				version.put("versioncode", versionCode).put("updateresc", notes).put("isforce", forced ? "Y" : "N");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Signs in the WeChat user of this code, as aas/wxlogin.do does; the answer holds token and userId. */
	public static JSONObject wxLogin(String code) {
		synchronized (StandInServer.LOCK) {
			try {
				JSONObject u = find("code", code);
				if (u == null) {
					u = create("code", code);
					u.put("nickname", "微信用户" + u.getInt("id"));
				}
				return login(u);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static Reply handle(Request r, String p) throws Exception {
		if (p.equals("aas/wxlogin.do")) {
			String code = r.param("code");
			if (code == null || code.isEmpty() || code.equals("null")) {
				return Reply.json(StandInServer.obj("result", "1", "message", "code missing"));
			}
			return Reply.json(wxLogin(code));
		}
		if (p.equals("aas/qqlogin.do")) {
			JSONObject b = r.json();
			String unionid = b.optString("unionid", "");
			if (unionid.isEmpty()) {
				return Reply.json(StandInServer.obj("result", "1", "message", "unionid missing"));
			}
			JSONObject u = find("unionid", unionid);
			if (u == null) {
				u = create("unionid", unionid);
			}
			for (String k : new String[] {"nickname", "headimgurl", "city", "province"}) {
				if (b.has(k)) {
					u.put(k, b.getString(k));
				}
			}
			u.put("sex", b.optInt("sex", u.getInt("sex")));
			return Reply.json(login(u));
		}
		if (p.equals("subscriber")) {
			JSONObject b = r.json();
			String account = b.optString("account", "");
			if (account.isEmpty() || b.optString("password", "").isEmpty()) {
				return Reply.json(StandInServer.result(1, "账号或密码为空"));
			}
			if (find("account", account) != null) {
				return Reply.json(StandInServer.result(2, "账号已存在"));
			}
			JSONObject u = create("account", account);
			u.put("password", b.getString("password")).put("nickname", account).put("token", newToken());
			return Reply.json(StandInServer.result(0, "").put("user", brief(u)));
		}
		if (p.equals("logout")) {
			JSONObject u = user(r.json().optString("userid"));
			if (u == null) {
				return Reply.json(StandInServer.result(1, "用户不存在"));
			}
			u.remove("token");
			return Reply.json(StandInServer.result(0, ""));
		}
		if (p.equals("aas/checkUpdateAndOpenshop.do")) {
			return Reply.json(StandInServer.obj("result", 0, "info", StandInServer.copy(version)));
		}
		if (p.equals("aas/updateuserinfo")) {
			JSONObject b = r.json();
			JSONObject u = caller(r);
			if (u == null) {
				u = find("token", b.optString("hash", ""));
			}
			if (u == null) {
				return Reply.text(403, "text/plain", "forbidden");
			}
			String mobile = b.optString("mobile", "");
			if (!mobile.matches("\\d{11}")) {
				return Reply.json(StandInServer.result(1, "手机号码格式错误"));
			}
			u.put("mobile", mobile);
			return Reply.json(StandInServer.result(0, "").put("userinfo", StandInServer.copy(u, USERINFO)));
		}
		return null;
	}

	/** v1/user/profile/<id>: the profile held for that user. */
	static Reply profile(String p) throws Exception {
		if (!p.startsWith("v1/user/profile/")) {
			return null;
		}
		JSONObject u = user(p.substring(16));
		if (u == null) {
			return Reply.json(StandInServer.result(1, "用户不存在"));
		}
		return Reply.json(StandInServer.result(0, "").put("profile", StandInServer.copy(u, USERINFO)));
	}

	/** The user whose token the request carries, or null. */
	static JSONObject caller(Request r) throws Exception {
		String token = r.header("X-PETSNS-Token");
		return token == null || token.isEmpty() ? null : find("token", token);
	}

	static JSONObject byToken(String token) throws Exception {
		return token == null || token.isEmpty() ? null : find("token", token);
	}

	static JSONObject user(String id) throws Exception {
		return find("id", id);
	}

	/** A user as feeds and comments show it. */
	static JSONObject brief(JSONObject u) throws Exception {
		return StandInServer.obj("userId", u.getInt("id"), "account", u.optString("account", ""),
				"nickname", u.optString("nickname", ""), "imgId", u.optString("headimgurl", ""), "mobile", u.optString("mobile", ""));
	}

	private static JSONObject login(JSONObject u) throws Exception {
		u.put("token", newToken());
		return StandInServer.obj("result", "0", "token", u.getString("token"), "userId", u.getInt("id"),
				"userinfo", StandInServer.copy(u, USERINFO));
	}

	private static JSONObject find(String key, String value) throws Exception {
		for (JSONObject u : users) {
			if (u.has(key) && u.get(key).toString().equals(value)) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject create(String key, String value) throws Exception {
		JSONObject u = StandInServer.obj("id", 10001 + users.size(), key, value, "nickname", "", "truename", "",
				"mobile", "", "usertype", "1", "sex", 0, "province", "", "country", "", "city", "", "headimgurl", "");
		users.add(u);
		return u;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
