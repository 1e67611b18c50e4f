// Stand-in for the sns pet service (sns/v1/pet/*): add, list, update and delete a user's pets.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class Pets {
	private static final String[] FIELDS = {"petId", "cid", "petImgId", "petName", "sex", "typeName", "feedingTime"};
	private static final List<JSONObject> pets = new ArrayList<JSONObject>();
	private static int nextId;

	static void reset() {
		pets.clear();
		nextId = 3001;
	}

	static Reply handle(Request r, String p, JSONObject caller) throws Exception {
		String uid = String.valueOf(caller == null ? "" : caller.getInt("id"));
		if (p.equals("v1/pet/add") || p.equals("v1/pet/update")) {
			JSONObject b = r.json();
			JSONObject pet;
			if (p.endsWith("add")) {
				if (b.optString("petName", "").isEmpty()) {
					return Reply.json(StandInServer.result(1, "宠物名不能为空"));
				}
				pet = StandInServer.obj("petId", String.valueOf(nextId++), "userId", uid, "cid", 1, "petImgId", "",
						"petName", "", "sex", "", "typeName", "", "feedingTime", "");
				pets.add(pet);
			} else {
				pet = pet(b.optString("petId"));
				if (pet == null || !pet.getString("userId").equals(uid)) {
					return Reply.json(StandInServer.result(1, "宠物不存在"));
				}
			}
			for (String k : FIELDS) {
				if (b.has(k) && !k.equals("petId")) {
					pet.put(k, k.equals("cid") ? b.optInt(k) : b.getString(k));
				}
			}
			return Reply.json(StandInServer.result(0, "").put("petId", pet.getString("petId")));
		}
		if (p.startsWith("v1/pet/list/")) {
			JSONArray list = new JSONArray();
			for (JSONObject pet : pets) {
				if (pet.getString("userId").equals(p.substring(12))) {
					list.put(json(pet));
				}
			}
			return Reply.json(StandInServer.result(0, "").put("petList", list));
		}
		if (p.startsWith("v1/pet/delete/")) {
			JSONObject pet = pet(p.substring(14));
			if (pet == null || !pet.getString("userId").equals(uid)) {
				return Reply.json(StandInServer.result(1, "宠物不存在"));
			}
			pets.remove(pet);
			return Reply.json(StandInServer.result(0, ""));
		}
		return null;
	}

	static JSONObject pet(String petId) {
		for (JSONObject pet : pets) {
			if (pet.optString("petId").equals(petId)) {
				return pet;
			}
		}
		return null;
	}

	/** A pet as the lists and feeds show it. */
	static JSONObject json(JSONObject pet) throws Exception {
		return StandInServer.copy(pet, FIELDS);
	}
}
