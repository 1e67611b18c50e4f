// Stand-in for the sns feed service (sns/v1/feed/*, sns/feedreport/edit, sns/journal/edit): posts, lists, comments, likes, deletes and question reports.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * Every post (blog feed, journal, medical or feeding question, suggestion; told apart by cid) is a
 * feed. Each feed has a report: the question as asked plus the expert's answer, which nothing in
 * the app writes; writeReport plays the expert.
 */
public class Feeds {
	private static final String[] POSTED = {"petId", "cid", "sourceId", "text", "title", "tagId", "device", "geo",
			"diseaseId", "subdiseaseId", "interrogationValueID", "interrogationValueData", "nodeName"};
	private static final String[] COMMENTED = {"type", "geo", "device", "replyCommentId", "sourceId", "text", "title",
			"prescription", "thingId"};
	private static final String[] ANSWER = {"illReasons", "diagnosis", "treatAdvice", "prescription", "goodsId", "goodsNum"};
	private static final List<JSONObject> feeds = new ArrayList<JSONObject>();
	private static final List<JSONObject> comments = new ArrayList<JSONObject>();
	private static final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	private static final Map<String, JSONObject> reports = new HashMap<String, JSONObject>();
	private static int nextId;
	private static long lastTime;

	static void reset() {
		feeds.clear();
		comments.clear();
		likes.clear();
		reports.clear();
		nextId = 1001;
		lastTime = 0;
	}

	/** The expert's answer to a question: diagnosis, advice, prescription and the goods to buy (null: none). */
	public static void writeReport(String feedId, String diagnosis, String treatAdvice, String prescription,
			String goodsId, String goodsNum) {
		synchronized (StandInServer.LOCK) {
			if (feed(feedId) == null) {
				throw new IllegalArgumentException("no feed " + feedId);
			}
			try {
				report(feedId).put("diagnosis", diagnosis).put("treatAdvice", treatAdvice).put("prescription", prescription)
						.put("goodsId", goodsId == null ? JSONObject.NULL : goodsId)
						.put("goodsNum", goodsNum == null ? JSONObject.NULL : goodsNum).put("expertId", 1);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static Reply handle(Request r, String p, JSONObject caller) throws Exception {
		String uid = caller == null ? "" : String.valueOf(caller.getInt("id"));
		String[] s = p.split("/");
		if (p.equals("feedreport/edit") || p.equals("journal/edit")) {
			return page(feed(r.param("feedId")));
		}
		if (s.length < 3 || !s[0].equals("v1") || !s[1].equals("feed")) {
			return null;
		}
		if (p.equals("v1/feed/add")) {
			JSONObject b = r.json();
			if (b.optString("text", "").isEmpty() && b.optString("sourceId", "").isEmpty()) {
				return Reply.json(StandInServer.result(1, "内容不能为空"));
			}
			JSONObject pet = Pets.pet(b.optString("petId"));
			if (b.has("petId") && (pet == null || !pet.getString("userId").equals(uid))) {
				return Reply.json(StandInServer.result(1, "宠物不存在"));
			}
			JSONObject f = StandInServer.copy(b, POSTED).put("feedId", String.valueOf(nextId++)).put("userId", uid)
					.put("cid", b.optInt("cid")).put("createTm", now()).put("state", 0);
			feeds.add(f);
			return Reply.json(StandInServer.result(0, "").put("feedId", f.getString("feedId")));
		}
		if (p.equals("v1/feed/list")) {
			return list(r.json(), uid);
		}
		if (s.length == 4 && s[2].equals("detail")) {
			JSONObject f = feed(s[3]);
			if (f == null) {
				return Reply.json(StandInServer.result(1, "动态不存在"));
			}
			JSONArray list = new JSONArray();
			for (JSONObject c : comments) {
				if (c.getString("feedId").equals(s[3])) {
					list.put(StandInServer.copy(c).put("user", SnsAccounts.brief(SnsAccounts.user(c.getString("userId")))));
				}
			}
			return Reply.json(StandInServer.result(0, "").put("feed", json(f, uid)).put("comments", list));
		}
		if (p.equals("v1/feed/addcomment")) {
			JSONObject b = r.json();
			if (feed(b.optString("feedId")) == null) {
				return Reply.json(StandInServer.result(1, "动态不存在"));
			}
			if (b.optString("text", "").isEmpty() && b.optString("sourceId", "").isEmpty()) {
				return Reply.json(StandInServer.result(1, "评论不能为空"));
			}
			JSONObject c = StandInServer.copy(b, COMMENTED).put("commentId", String.valueOf(nextId++))
					.put("feedId", b.getString("feedId")).put("userId", uid).put("createTm", now());
			comments.add(c);
			return Reply.json(StandInServer.result(0, "").put("commentId", c.getString("commentId")));
		}
		if (s.length == 6 && s[3].equals("like")) {
			if (!s[2].equals(uid)) {
				return Reply.text(403, "text/plain", "forbidden");
			}
			JSONObject result = StandInServer.result(0, "");
			if (feed(s[4]) == null) {
				result = StandInServer.result(1, "动态不存在");
			} else if (s[5].equals("1")) {
				likers(s[4]).add(uid);
			} else {
				likers(s[4]).remove(uid);
			}
			return Reply.json(StandInServer.obj("likeOrUnlikeRsp",
					result.put("favorCount", String.valueOf(likers(s[4]).size()))));
		}
		if (s.length == 5 && s[2].equals("delete")) {
			JSONObject f = feed(s[4]);
			if (f == null || !s[3].equals(uid) || !f.getString("userId").equals(uid)) {
				return Reply.json(StandInServer.result(1, "无权删除"));
			}
			feeds.remove(f);
			likes.remove(s[4]);
			reports.remove(s[4]);
			for (Iterator<JSONObject> it = comments.iterator(); it.hasNext();) {
				if (it.next().getString("feedId").equals(s[4])) {
					it.remove();
				}
			}
			return Reply.json(StandInServer.result(0, ""));
		}
		if (s.length == 7 && s[2].equals("comment") && s[3].equals("delete")) {
			JSONObject f = feed(s[5]);
			for (JSONObject c : comments) {
				if (f != null && c.getString("commentId").equals(s[6]) && c.getString("feedId").equals(s[5])
						&& s[4].equals(uid) && (c.getString("userId").equals(uid) || f.getString("userId").equals(uid))) {
					comments.remove(c);
					return Reply.json(StandInServer.result(0, ""));
				}
			}
			return Reply.json(StandInServer.result(1, "无权删除"));
		}
		if (s.length == 4 && s[2].equals("report")) {
			JSONObject f = feed(s[3]);
			if (f == null) {
				return Reply.json(StandInServer.result(1, "问题不存在"));
			}
			return Reply.json(StandInServer.result(0, "").put("feedReport", reportJson(f)));
		}
		if (p.equals("v1/feed/updatefeedreport")) {
			JSONObject b = r.json();
			JSONObject f = feed(b.optString("feedId"));
			if (f == null || !f.getString("userId").equals(uid)
					|| !report(f.getString("feedId")).getString("reportId").equals(b.optString("reportId"))) {
				return Reply.json(StandInServer.result(1, "报告不存在"));
			}
			JSONObject report = report(f.getString("feedId"));
			report.put("sourceId", join(report.getString("sourceId"), b.optString("sourceId", "")));
			return Reply.json(StandInServer.result(0, ""));
		}
		return null;
	}

	private static Reply list(JSONObject b, String uid) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		long before = b.optLong("timestamp");
		for (JSONObject f : feeds) {
			if ((!b.has("userId") || f.getString("userId").equals(b.getString("userId")))
					&& (b.optInt("cid") <= 0 || f.getInt("cid") == b.optInt("cid"))
					&& (!b.has("tagId") || f.optString("tagId").equals(b.getString("tagId")))
					&& (!b.has("state") || String.valueOf(f.getInt("state")).equals(b.getString("state")))
					&& (before <= 0 || f.getLong("createTm") < before)) {
				found.add(0, f);
			}
		}
		int size = b.optInt("limit") > 0 ? b.optInt("limit") : b.optInt("count") > 0 ? b.optInt("count") : 20;
		JSONArray infos = new JSONArray();
		for (int i = 0; i < found.size() && i < size; i++) {
			infos.put(json(found.get(i), uid));
		}
		return Reply.json(StandInServer.result(0, "").put("infos", infos));
	}

	/** A feed as lists and details show it, seen by the user uid. */
	private static JSONObject json(JSONObject f, String uid) throws Exception {
		JSONObject o = StandInServer.copy(f);
		String id = f.getString("feedId");
		JSONObject pet = Pets.pet(f.optString("petId"));
		if (pet != null) {
			o.put("pet", Pets.json(pet));
		}
		JSONObject user = SnsAccounts.user(f.getString("userId"));
		if (user != null) {
			o.put("user", SnsAccounts.brief(user));
		}
		int count = 0;
		for (JSONObject c : comments) {
			count += c.getString("feedId").equals(id) ? 1 : 0;
		}
		return o.put("commentCount", count).put("likeCount", likers(id).size())
				.put("isLiked", likers(id).contains(uid) ? 1 : 0).put("bookCount", 0).put("isBooked", 0);
	}

	private static JSONObject reportJson(JSONObject f) throws Exception {
		JSONObject report = report(f.getString("feedId"));
		return StandInServer.copy(report, ANSWER).put("reportId", report.getString("reportId"))
				.put("feedId", f.getString("feedId")).put("petId", f.optString("petId")).put("userId", f.getInt("userId"))
				.put("expertId", report.optInt("expertId")).put("title", f.optString("title"))
				.put("textSymptom", f.optString("text")).put("interrogationValueID", f.optString("interrogationValueID"))
				.put("interrogationValueData", f.optString("interrogationValueData"))
				.put("sourceId", join(f.optString("sourceId"), report.getString("sourceId")));
	}

	private static Reply page(JSONObject f) throws Exception {
		if (f == null) {
			return Reply.html(404, "404", "<p>问题不存在</p>");
		}
		JSONObject report = reportJson(f);
		String[] ids = report.getString("sourceId").isEmpty() ? new String[0] : report.getString("sourceId").split(",");
		StringBuilder urls = new StringBuilder();
		StringBuilder html = new StringBuilder("<h3>" + StandInServer.esc(f.optString("title")) + "</h3><p>"
				+ StandInServer.esc(f.optString("text")) + "</p><p>" + StandInServer.esc(f.optString("nodeName")) + " "
				+ StandInServer.esc(f.optString("interrogationValueData")) + "</p>");
		for (String id : ids) {
			urls.append(urls.length() == 0 ? "" : ",").append("'http://photos.example/").append(id).append("'");
		}
		for (int i = 0; i < ids.length; i++) {
			html.append("<img width=\"80\" src=\"http://photos.example/").append(StandInServer.esc(ids[i]))
					.append("\" onclick=\"window.imagelistener.openImage([").append(urls).append("],").append(i).append(")\">");
		}
		for (String k : ANSWER) {
			if (!report.isNull(k) && !k.startsWith("goods")) {
				html.append("<p>").append(StandInServer.esc(report.getString(k))).append("</p>");
			}
		}
		return Reply.html(200, f.optString("title"), html.toString());
	}

	private static JSONObject feed(String feedId) {
		for (JSONObject f : feeds) {
			if (f.optString("feedId").equals(feedId)) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject report(String feedId) throws Exception {
		JSONObject report = reports.get(feedId);
		if (report == null) {
			report = StandInServer.obj("reportId", String.valueOf(nextId++), "sourceId", "", "expertId", 0,
					"illReasons", null, "diagnosis", null, "treatAdvice", null, "prescription", null, "goodsId", null, "goodsNum", null);
			reports.put(feedId, report);
		}
		return report;
	}

	private static Set<String> likers(String feedId) {
		return likes.computeIfAbsent(feedId, k -> new HashSet<String>());
	}

	private static String join(String ids, String more) {
		StringBuilder all = new StringBuilder(ids);
		for (String id : more.split(",")) {
			if (!id.isEmpty() && !("," + all + ",").contains("," + id + ",")) {
				all.append(all.length() == 0 ? "" : ",").append(id);
			}
		}
		return all.toString();
	}

	/** Creation times in ms, strictly increasing so that lists keep the posting order. */
	private static long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}
}
