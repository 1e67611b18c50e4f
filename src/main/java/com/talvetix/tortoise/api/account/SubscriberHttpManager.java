/*
 * Sends the registration request. subscribe packs the account fields into a map under action 1.
 * buildUrl maps that action to snsRoot plus "subscriber", buildBody serializes the whole map to
 * JSON, and processData parses the reply into a RegisterRespBean. Every action is sent as a POST
 * and read as JSON.
 */
package com.talvetix.tortoise.api.account;

import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.model.RegisterRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.HttpManager;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.ResponseType;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.JsonUtil;
import com.talvetix.tortoise.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class SubscriberHttpManager extends HttpManager {

	private static final String TAG = SubscriberHttpManager.class
			.getSimpleName();


	/**
	 * 用户注册发送的请求
	 * 
	 * @param account
	 *            账号
	 * @param passwd
	 *            密码
	 * @param type
	 *            客户端类型
	 */
	public void subscribe(String account, String passwd, int type,
			String client_version, ResponseListener listener1) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("password", passwd);
		// The client type is stored as text, so the JSON carries, for example, "clienttype":"2"
		// rather than a number.
		map.put("clienttype", String.valueOf(type));
		map.put("client_version", client_version);
		executeRequest(1, map, true, listener1);
	}


	@Override
	protected String buildUrl(int action, Map<String, Object> sendData) {
		// For an unknown action, url stays empty after the error is logged, and the returned
		// address is snsRoot itself.
		String url = "";
		switch (action) {
		case 1: // 注册
			url = "subscriber";
			break;
		default:
			Logger.error(TAG, "[getUrl()] request's action is invalid!");
			break;
		}
		
		Logger.info(TAG, "getUrl:" + ApiUrls.snsRoot + url);

		return ApiUrls.snsRoot + url;
	}

	@Override
	protected String buildBody(int action, Map<String, Object> sendData) {
		String body = null;
		if (sendData == null) {
			Logger.info(TAG, "[getBody()] input parameter(sendData) is null");
		} else {
			switch (action) {
			case 1:
				body = toJson(sendData);
				break;
			default:
				Logger.error(TAG, "[getBody()] request's action is invalid!");
				break;
			}
		}
		return body;
	}

	@Override
	protected Object processData(int action, Map<String, Object> sendData,
			ApiResponse response) {
		// Only action 1 is parsed; any other code returns null.
		RegisterRespBean obj = null;
		switch (action) {
		case 1:
			obj = JsonUtil.getRegisterRespBean(response.b());
			break;
		}
		return obj;
	}

	@Override
	protected ResponseType getResponseType(int action) {
		return ResponseType.JSON;
	}

	@Override
	protected HttpMethod getHttpMethod(int action) {
		return HttpMethod.POST;
	}

	@Override
	protected boolean isSkipParsing(int action) {
		return false;
	}
}
