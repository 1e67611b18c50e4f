// Stands in for the object-storage uploader (com.a.a.d, not served): PUTs the file to the media host under a new key.
package com.a.a;

import com.a.b.a.b.b.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class d {

	/** The host the app loads uploaded pictures from ("http://media.example/" + key). */
	static final String MEDIA_HOST = "http://media.example/";

	/** Uploads on its own thread; the callback hears progress, then the key or the failure. */
	public void a(final File file, final a_2 callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(file, callback);
			}
		}, "uploader").start();
	}

	private void upload(File file, a_2 callback) {
		byte[] bytes;
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[8192];
				for (int n; (n = in.read(chunk)) != -1;) {
					buf.write(chunk, 0, n);
				}
				bytes = buf.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			callback.a();
			return;
		}
		String uploadId = UUID.randomUUID().toString();
		String name = file.getName();
		String key = uploadId.replace("-", "") + (name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(MEDIA_HOST + key).openConnection();
			try {
				conn.setRequestMethod("PUT");
				conn.setDoOutput(true);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				for (int sent = 0; sent < bytes.length;) {
					int n = Math.min(8192, bytes.length - sent);
					out.write(bytes, sent, n);
					sent += n;
					callback.a(uploadId, sent, bytes.length);
				}
				out.close();
				int code = conn.getResponseCode();
				if (code / 100 != 2) {
					callback.a(uploadId, new e("HTTP " + code, null));
					return;
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception ex) {
			callback.a(uploadId, new e(ex.toString(), ex));
			return;
		}
		callback.a(uploadId, key);
	}
}
