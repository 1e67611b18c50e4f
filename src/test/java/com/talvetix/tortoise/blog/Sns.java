/*
 * Helpers that act on the sns server directly over HTTP, as another device of a user would. token
 * exchanges a login code for a token, and post, comment and detail build the JSON for one endpoint
 * each. Every request goes through call, which sends the token header and an optional UTF-8 JSON
 * body and parses the reply as a JSON object.
 */
package com.talvetix.tortoise.blog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import standin.SnsAccounts;

/** What another device of a user does at the sns server (through the stand-in), and what the server holds. */
final class Sns {
	private Sns() {
	}

	static String token(String wechatCode) throws Exception {
		return SnsAccounts.wxLogin(wechatCode).getString("token");
	}

	/**
	 * An error status makes getInputStream throw, so a failed request reaches the caller as an
	 * exception instead of a JSON reply.
	 */
	static JSONObject call(String token, String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://help.service.example:8080/sns/v1/" + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("X-PETSNS-Token", token);
		// Only a non-null body switches on output, so GET requests such as detail send no body.
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Posts a blog feed (cid 1); returns its id. */
	static String post(String token, String text, String sourceId) throws Exception {
		return post(token, text, sourceId, null);
	}

	static String post(String token, String text, String sourceId, String petId) throws Exception {
		// With org.json, putting a null value removes the key, so a null sourceId or petId is left
		// out of the request.
		JSONObject feed = new JSONObject().put("cid", 1).put("text", text).put("sourceId", sourceId).put("petId", petId);
		return call(token, "POST", "feed/add", feed.toString()).getString("feedId");
	}

	static String comment(String token, String feedId, String text) throws Exception {
		JSONObject c = new JSONObject().put("feedId", feedId).put("type", 1).put("text", text);
		return call(token, "POST", "feed/addcomment", c.toString()).getString("commentId");
	}

	static JSONObject detail(String token, String feedId) throws Exception {
		return call(token, "GET", "feed/detail/" + feedId, null);
	}
}
