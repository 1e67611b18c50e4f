// Stand-in for the sns dictionaries and case library: interrogation and journal questionnaires, feeding and medical cases (sns/v1/interrogationinfo, Journalinfo, info, feed/caselist, feed/selectcase).
package standin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/** Read-only seed data: the app has no way to write any of it. Cases have type 1 (feeding) or 2 (medical). */
public class Dictionaries {
	private static final String CASE_URL = "http://" + StandInServer.SNS_HOST + ":8080/sns/v1/info/case/";
	private static JSONObject interrogation;
	private static JSONObject journal;
	private static List<JSONObject> cases;

	static void reset(JSONObject seed) throws Exception {
		interrogation = seed.getJSONObject("interrogation");
		journal = seed.getJSONObject("journal");
		cases = StandInServer.list(seed.getJSONArray("cases"));
	}

	static Reply handle(Request r, String p) throws Exception {
		if (p.equals("v1/interrogationinfo/list")) {
			return Reply.json(StandInServer.copy(interrogation).put("result", StandInServer.result(0, "").get("result")));
		}
		if (p.equals("v1/Journalinfo/list")) {
			return Reply.json(StandInServer.copy(journal).put("result", StandInServer.result(0, "").get("result")));
		}
		if (p.equals("v1/info/caselist.do")) {
			return cases(r.param("type"), null);
		}
		if (p.equals("v1/feed/caselist")) {
			JSONObject b = r.json();
			return cases(b.has("type") ? b.getString("type") : null, null);
		}
		if (p.startsWith("v1/feed/selectcase/")) {
			return cases("1", p.substring(19).trim());
		}
		if (p.startsWith("v1/info/case/")) {
			for (JSONObject c : cases) {
				if (p.substring(13).equals(c.getString("caseId"))) {
					return Reply.html(200, c.getString("title"), "<h3>" + StandInServer.esc(c.getString("title")) + "</h3><p>"
							+ StandInServer.esc(c.getString("content")) + "</p>");
				}
			}
			return Reply.html(404, "404", "<p>案例不存在</p>");
		}
		return null;
	}

	/** The cases of a type (null: all) whose title or text holds the keyword (null: any). */
	private static Reply cases(String type, String keyword) throws Exception {
		JSONArray infos = new JSONArray();
		for (JSONObject c : cases) {
			if ((type == null || type.equals(c.getString("type")))
					&& (keyword == null || (!keyword.isEmpty() && (c.getString("title") + c.getString("content")).contains(keyword)))) {
				infos.put(StandInServer.copy(c, "caseId", "title", "type").put("url", CASE_URL + c.getString("caseId")));
			}
		}
		return Reply.json(StandInServer.result(0, "").put("infos", infos));
	}
}
