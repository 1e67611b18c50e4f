/*
 * Builds the requests and parses the replies for the account calls: the wx, qq and shop logins,
 * logout and the update check. Each public method fills a map and passes it to executeRequest with
 * an integer action code. That code selects the branch in buildUrl, buildBody, processData,
 * getResponseType and getHttpMethod, so a new call needs a matching case in each of them. These
 * hooks share one map, and buildUrl may change it, as action 4 does.
 */
package com.talvetix.tortoise.api.account;

import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.HttpManager;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.ResponseType;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.JsonUtil;
import com.talvetix.tortoise.util.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关的接口
 * 
 */
public class LoginHttpManager extends HttpManager {

	/**
	 * 微信登录
	 * 
	 * @param code
	 *            微信获得的code
	 * @param type
	 *            登录类型
	 */
	public void wxLogin(String code, String type, int version,
			String deviceid, ResponseListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("type", type);

		// Action 1 is a GET: code and type are URL-encoded into the query string, and buildBody
		// leaves the body null.
		executeRequest(1, map, true, listener); // 监听登录返回的数据
	}

	/**
	 * QQ登录
	 * 
	 * @param type
	 * @param nickname
	 * @param unionid
	 * @param sex
	 * @param headimgurl
	 * @param city
	 * @param province
	 */
	public void qqLogin(int type, String nickname, String unionid, int sex,
			String headimgurl, String city, String province,
			ResponseListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("nickname", nickname);
		map.put("unionid", unionid);
		map.put("sex", sex);
		map.put("headimgurl", headimgurl);
		map.put("city", city);
		map.put("province", province);

		// Action 4 posts the other fields as JSON, while buildUrl moves the int type into the
		// query string.
		executeRequest(4, map, true, listener); // 监听登录返回的数据
	}

	// 商城登录
	public void shopLogin(String idOrAccount, String password,
			ResponseListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("login_info", idOrAccount);
		map.put("password", password);
		// Action 6 puts both values, encoded, in the query string and sends no body; its WEB reply
		// is turned into a cookie string.
		executeRequest(6, map, true, listener);

	}

	public void logout(String userId, ResponseListener listener1) {// 退出登录
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId);
		// Action 2 posts the userid as JSON. processData has no case for it, so the parsed result
		// is null.
		executeRequest(2, map, true, listener1);
	}

	public void checkUpdate(int version, String packageName,
			String channelName, ResponseListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("version", version);
		map.put("packagename", packageName);
		map.put("channelname", channelName);
		// Action 5 is a GET built only from the URL. Example: version 12, packageName "a.b" and
		// channelName "x y" give vcode=12&packname=a.b&channelname=x+y.
		executeRequest(5, map, true, listener);

	}

	@Override
	protected String buildUrl(int action, Map<String, Object> sendData) {
		String url = "";
		switch (action) {
		case 1: // 微信登录
			url = "/aas/wxlogin.do" + "?code=" + encodeParam(sendData.get("code"))
					+ "&type=" + encodeParam(sendData.get("type"));
			url = ApiUrls.snsRoot + url;
			break;
		case 3: // 修改密码
			url = ApiUrls.snsRoot + "resetpasswd";
			break;
		case 2: // 退出登录
			url = ApiUrls.snsRoot + "logout";
			break;
		case 4: // QQ登录
			// The cast needs an Integer, which qqLogin's int provides. Removing type from the
			// shared map means any later toJson of that map, as buildBody does for action 4,
			// leaves it out.
			int wapType = (Integer) sendData.get("type");
			sendData.remove("type");
			url = "/aas/qqlogin.do?" + "type=" + wapType;
			url = ApiUrls.snsRoot + url;
			break;
		case 5: // 检查更新
			int version = (Integer) sendData.get("version");
			url = "aas/checkUpdateAndOpenshop.do?vcode=" + version
					+ "&packname=" + encodeParam(sendData.get("packagename")) + "&channelname=" + encodeParam(sendData.get("channelname"));
			url = ApiUrls.snsRoot + url;
			break;
		case 6: // 商城登录
			// This URL is built from shopIndexUrl rather than snsRoot. Each value is encoded, so a
			// login_info of "a&b" becomes "a%26b" and cannot split the query.
			url = ApiUrls.shopIndexUrl
					+ "controller=simple&action=oauth_callback&oauth_name=petsns&token="
					+ encodeParam(sendData.get("login_info")) + "&userId="
					+ encodeParam(sendData.get("password")) + "&format=json";
			break;
		default:
			Logger.error("LoginHttpManager", "[getUrl()] request's action is invalid!");
			break;
		}
		if (action != 6) { // 商城登录的地址带有token，不写入日志
			Logger.info("LoginHttpManager", "getUrl:" + ApiUrls.snsRoot + url);
		}
		return url;
	}

	@Override
	protected String buildBody(int action, Map<String, Object> sendData) {
		String body = null;
		if (sendData == null) {
			Logger.info("LoginHttpManager", "[getBody()] input parameter(sendData) is null");
		} else {
			switch (action) {
			case 1:
				break;
			case 3:
				body = modifyPassword(sendData);
				break;
			case 2:
				body = buildLogoutBody(sendData);
				break;
			case 4:
				body = toJson(sendData);
				break;
			case 6:
				break;
			default:
				Logger.error("LoginHttpManager", "[getBody()] request's action is invalid!");
				break;
			}
		}

		return body;
	}

	@Override
	protected Object processData(int action, Map<String, Object> sendData,
			ApiResponse response) {
		Object obj = null;
		switch (action) {
		case 1:
			Logger.info("LoginHttpManager", "handleData LOGIN: " + response.b());
			obj = JsonUtil.getLoginBean(response.b());
			break;
		case 3:
			Logger.info("LoginHttpManager", "handleData MODIFY_PWD: " + response.b());
			obj = JsonUtil.getResultBean(response.b());
			break;
		case 4:
			obj = JsonUtil.getLoginBean(response.b());
			break;
		case 5:
			Logger.info("LoginHttpManager", "CHECK_UPDATE: " + response.b());
			obj = JsonUtil.getResultInfoBean(response.b());
			break;
		case 6:
			Logger.info("LoginHttpManager", "LOGIN_SHOP: " + response.b());
			obj = JsonUtil.getCookieString(response.b());

			break;
		}
		return obj;
	}

	@Override
	protected ResponseType getResponseType(int action) {
		if (action == 6)
			return ResponseType.WEB;
		return ResponseType.JSON;
	}

	@Override
	protected HttpMethod getHttpMethod(int action) {
		// POST is the default; only actions 1 and 5 use GET.
		HttpMethod method = HttpMethod.POST;
		if (action == 1
				|| action == 5)
			method = HttpMethod.GET;
		return method;
	}

	/**
	 * 构建修改密码的对象
	 * 
	 * @param sendData
	 */
	private String modifyPassword(Map<String, Object> sendData) {
		// Each value must be a String or null, or the cast throws. org.json drops a key that is
		// put with null, so a missing entry is absent from the JSON rather than sent as null.
		String account = (String) sendData.get("account");
		String oldPasswd = (String) sendData.get("oldPasswd");
		String newPasswd = (String) sendData.get("newPasswd");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account", account);
			jsonObject.put("oldPasswd", oldPasswd);
			jsonObject.put("newPasswd", newPasswd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 登出的body
	 * 
	 * @param sendData
	 */
	private String buildLogoutBody(Map<String, Object> sendData) {
		String userId = (String) sendData.get("userid");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private static String encodeParam(Object value) {
		// String.valueOf turns null into "null" before the value is form-encoded in UTF-8; for
		// example "a b" becomes "a+b". On UnsupportedEncodingException the raw text is returned.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return text;
		}
	}

	@Override
	protected boolean isSkipParsing(int action) {
		return false;
	}

}
