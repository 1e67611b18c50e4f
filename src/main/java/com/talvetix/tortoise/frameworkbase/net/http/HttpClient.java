/*
 * send is the single static entry: it opens a connection, writes headers and body, reads the whole
 * reply into memory and returns the ApiResponse it built. IOExceptions are logged and turned into
 * Failed rather than thrown to the caller.
 */
package com.talvetix.tortoise.frameworkbase.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;

import com.talvetix.tortoise.util.log.Logger;

/**
 * Sends one HttpRequest2 over HttpURLConnection: the name-value pairs go as request headers, the
 * body as UTF-8 JSON, and the HTTP status becomes the response's ResponseCode.
 */
class HttpClient {

	static ApiResponse send(HttpRequest2 request) {
		ApiResponse response = new ApiResponse();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			if (conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setHostnameVerifier(new SystemHostnameVerifier());
			}
			// Connecting may take up to 15 seconds and each read up to 30 seconds before a timeout
			// IOException ends the request as Failed.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(request.getMethod().name());
			if (request.getParams() != null) {
				for (NameValuePair header : request.getParams()) {
					if (header.getValue() != null) {
						conn.setRequestProperty(header.getName(), header.getValue());
					}
				}
			}
			// A GET never sends a body, even when one is set.
			if (request.getBody() != null && request.getMethod() != HttpRequest2.HttpMethod.GET) {
				conn.setDoOutput(true);
				// Set before getOutputStream, since headers can no longer change once the body
				// stream is open.
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(request.getBody().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			response.setResultCode(status);
			// Statuses of 400 and above read the error stream, where getInputStream would throw;
			// getErrorStream may return null, leaving body and bytes unset.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				response.setByteData(bytes.toByteArray());
				// The text is decoded as UTF-8 whatever charset the server declares.
				response.setBody(new String(response.getByteData(), "UTF-8"));
			}
		} catch (IOException e) {
			Logger.errorWithTrace("HttpClient", "request failed: " + request.getUrl(), e);
			// Replaces any status already set, for example when reading the body fails after a
			// 200.
			response.setResultCode(ApiResponse.ResponseCode.Failed);
		} finally {
			if (conn != null) {
				// Runs on success and failure alike.
				conn.disconnect();
			}
		}
		return response;
	}
}
