// Stand-in for the upload host (italk-ofs/uploadfile) and the image hosts (media.example, photos.example, images.example, media-bucket.example, ...): stores uploaded files, serves them by id.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * italk-ofs/uploadfile takes a multipart "file" and answers its new id; an object upload is a PUT
 * (or POST) of the raw bytes to http://media-bucket.example/<key>. Every image host answers
 * GET /<id or key> with the stored bytes (also with the "&type=<n>" size suffix that the app's
 * image loader appends), 404 otherwise.
 */
public class Files {
	private static final Map<String, byte[]> data = new HashMap<String, byte[]>();
	private static final Map<String, String> types = new HashMap<String, String>();
	private static int nextId;

	static void reset() {
		data.clear();
		types.clear();
		nextId = 7001;
	}

	static Reply upload(Request r, String p) throws Exception {
		if (!p.equals("uploadfile") || !r.method.equals("POST")) {
			return null;
		}
		String type = r.header("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b >= 0) {
			byte[] delim = ("--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
			for (int at = indexOf(r.body, delim, 0); at >= 0;) {
				int head = at + delim.length;
				int split = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
				int next = split < 0 ? -1 : indexOf(r.body, delim, split + 4);
				if (next < 0) {
					break;
				}
				String headers = new String(r.body, head, split - head, StandardCharsets.UTF_8);
				if (headers.contains("name=\"file\"")) {
					Matcher ext = Pattern.compile("filename=\"[^\"]*(\\.\\w+)\"").matcher(headers);
					String id = nextId++ + (ext.find() ? ext.group(1) : "");
					store(id, Arrays.copyOfRange(r.body, split + 4, next - 2));
					return Reply.json(StandInServer.obj("retCode", "10000000", "retDesc", StandInServer.obj("id", id,
							"smallId", id, "messageId", "", "total", next - 2 - split - 4, "current", next - 2 - split - 4,
							"isSuccess", true, "uri", "http://photos.example/" + id)));
				}
				at = next;
			}
		}
		return Reply.json(400, StandInServer.obj("retCode", "10000001", "retDesc", StandInServer.obj("isSuccess", false)));
	}

	static Reply image(Request r) throws Exception {
		String key = r.path.substring(1).replaceFirst("&type=\\d+$", "");
		if ((r.method.equals("PUT") || r.method.equals("POST")) && !key.isEmpty()) {
			store(key, r.body);
			return Reply.json(StandInServer.obj("key", key, "size", r.body.length));
		}
		byte[] bytes = data.get(key);
		return bytes == null ? null : new Reply(200, types.get(key), bytes);
	}

	private static void store(String key, byte[] bytes) {
		data.put(key, bytes);
		boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		types.put(key, png ? "image/png" : "image/jpeg");
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
