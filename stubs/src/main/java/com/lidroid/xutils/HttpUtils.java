// Stands in for xUtils 2.x (com.lidroid.xutils, not served): sends a multipart request on its own thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

	private static final String BOUNDARY = "----xutils" + Long.toHexString(System.nanoTime());

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posts each file of params as a multipart/form-data part; the callbacks run on the main thread,
	 * onSuccess for a 2xx answer with its body, onFailure otherwise.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final int[] code = new int[1];
					final String body = execute(method, url, params, callBack, code);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Only a 2xx code counts as success here; xUtils 2.x calls onSuccess
							// for any status below 300.
							if (code[0] / 100 == 2) {
								callBack.onSuccess(new ResponseInfo<String>(body));
							} else {
								callBack.onFailure(new HttpException("HTTP " + code[0], null), body);
							}
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.toString(), e), e.toString());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack, int[] code) throws Exception {
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		// Only the files of params go into the body; xUtils also sends a RequestParams' text
		// fields, headers and query parameters, which this stub leaves out.
		for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
			File file = part.getValue();
			form.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, form);
			} finally {
				in.close();
			}
			form.write("\r\n".getBytes("UTF-8"));
		}
		form.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		final byte[] bytes = form.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			for (int sent = 0; sent < bytes.length;) {
				int n = Math.min(8192, bytes.length - sent);
				out.write(bytes, sent, n);
				sent += n;
				final long current = sent;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(bytes.length, current, true);
					}
				});
			}
			out.close();
			code[0] = conn.getResponseCode();
			InputStream in = code[0] < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, answer);
				in.close();
			}
			return answer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
	}
}
