// Stand-in for the shop's orders, addresses and regions (ucenter/order*, order_status, order_detail, address*; simple/address_add; block/area_child).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * Orders go status 1 (unpaid) -> 3 (cancelled by the buyer), or, once paid (status 2) and shipped
 * (distribution_status 1), -> 5 (received). Paying and shipping happen outside the app: only
 * payAndShip, a test's own call, does them.
 */
public class ShopOrders {
	private static final String[] ADDRESS = {"accept_name", "province", "city", "area", "address", "mobile", "telphone", "zip"};
	private static final List<JSONObject> addresses = new ArrayList<JSONObject>();
	private static final List<JSONObject> orders = new ArrayList<JSONObject>();
	private static List<JSONObject> regions;
	private static String deliveryName;
	private static int nextAddress;
	private static int nextOrder;
	private static int nextLine;

	static void reset(JSONObject seed) throws Exception {
		addresses.clear();
		orders.clear();
		regions = StandInServer.list(seed.getJSONArray("regions"));
		deliveryName = seed.getJSONObject("delivery").getString("name");
		nextAddress = 1;
		nextOrder = 1;
		nextLine = 1;
	}

	/** Marks an order paid and, if asked, shipped, as the pay service and the seller would. */
	public static void payAndShip(String orderId, boolean shipped) {
		synchronized (StandInServer.LOCK) {
			try {
				JSONObject o = order(null, orderId);
				o.put("status", "2").put("pay_status", "1").put("pay_time", now());
				if (shipped) {
					o.put("distribution_status", "1").put("send_time", now()).put("delivery_code", "SF" + o.getString("order_no"));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static Reply handle(Request r, String action) throws Exception {
		if (action.equals("block/area_child")) {
			JSONArray children = new JSONArray();
			for (JSONObject a : regions) {
				if (a.getString("parent_id").equals(r.param("aid"))) {
					children.put(a);
				}
			}
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", children));
		}
		if (!action.startsWith("ucenter/") && !action.equals("simple/address_add")) {
			return null;
		}
		Integer user = Shop.user(r);
		if (user == null) {
			return Reply.text(403, "text/plain", "forbidden");
		}
		if (action.equals("simple/address_add")) {
			String id = r.param("id");
			JSONObject a = id == null || id.isEmpty() ? null : address(user, id);
			if (id != null && !id.isEmpty() && a == null || empty(r.param("accept_name")) || empty(r.param("address"))
					|| empty(r.param("mobile")) && empty(r.param("telphone")) || region(r.param("province")) == null
					|| region(r.param("city")) == null) {
				return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg", "地址信息不完整"));
			}
			if (a == null) {
				a = StandInServer.obj("id", String.valueOf(nextAddress++), "user_id", String.valueOf(user), "country", "",
						"is_default", addresses(user).length() == 0 ? "1" : "0");
				addresses.add(a);
			}
			for (String k : ADDRESS) {
				a.put(k, r.param(k) == null ? "" : r.param(k));
			}
			a.put("province_val", name(a.getString("province"))).put("city_val", name(a.getString("city")))
					.put("area_val", name(a.getString("area")));
		} else if (action.equals("ucenter/address_default") || action.equals("ucenter/address_del")) {
			JSONObject a = address(user, r.param("id"));
			if (a == null) {
				return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg", "地址不存在"));
			}
			if (action.endsWith("del")) {
				addresses.remove(a);
			} else {
				for (JSONObject other : addresses) {
					if (other.getString("user_id").equals(String.valueOf(user))) {
						other.put("is_default", "0");
					}
				}
				a.put("is_default", "1".equals(r.param("is_default")) ? "1" : "0");
			}
		} else if (action.startsWith("ucenter/order_")) {
			return orders(r, action.substring(14), user);
		} else if (action.equals("ucenter/order")) {
			return orders(r, "", user);
		} else if (!action.equals("ucenter/address")) {
			return null;
		}
		return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.obj("address", addresses(user))));
	}

	private static Reply orders(Request r, String which, int user) throws Exception {
		if (which.equals("status") || which.equals("detail")) {
			JSONObject o = order(user, r.param(which.equals("status") ? "order_id" : "id"));
			String op = r.param("op");
			if (o != null && which.equals("status") && "cancel".equals(op) && o.getString("status").equals("1")) {
				o.put("status", "3");
			} else if (o != null && which.equals("status") && "confirm".equals(op) && o.getString("distribution_status").equals("1")
					&& o.getString("status").equals("2")) {
				o.put("status", "5").put("completion_time", now());
			} else if (o == null || which.equals("status")) {
				return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg", "订单状态不允许此操作"));
			} else {
				return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.copy(o).put("order_id", o.getString("id"))
						.put("delivery", deliveryName).put("province_str", name(o.getString("province")))
						.put("city_str", name(o.getString("city"))).put("area_str", name(o.getString("area")))
						.put("freight", StandInServer.obj("id", "1", "freight_name", deliveryName, "delivery_code",
								o.optString("delivery_code")))));
			}
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", o));
		}
		if (!which.matches("|nopay|nodis|dis")) {
			return null;
		}
		JSONArray list = new JSONArray();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JSONObject o = orders.get(i);
			boolean paid = o.getString("status").equals("2");
			boolean sent = o.getString("distribution_status").equals("1");
			if (o.getString("user_id").equals(String.valueOf(user)) && (which.isEmpty()
					|| which.equals("nopay") && o.getString("status").equals("1")
					|| which.equals("nodis") && paid && !sent || which.equals("dis") && paid && sent)) {
				list.put(o);
			}
		}
		return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.obj("resultData", list)));
	}

	/** Creates an unpaid order for the goods lines (as ShopCart lists them), sent to the address. */
	static JSONObject create(int user, JSONArray items, JSONObject address, int payment, double freight, String message)
			throws Exception {
		String id = String.valueOf(nextOrder++);
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
		JSONArray goods = new JSONArray();
		double sum = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject g = items.getJSONObject(i);
			sum += g.getDouble("sum");
			goods.put(StandInServer.obj("id", String.valueOf(nextLine++), "order_id", id, "goods_id", g.getString("goods_id"),
					"product_id", "0", "img", g.getString("img"), "goods_price", g.getDouble("sell_price"),
					"real_price", g.getDouble("sell_price"), "goods_nums", g.getInt("count"), "goods_weight", g.getString("weight"),
					"goods_array", StandInServer.obj("name", g.getString("name"), "goodsno", g.getString("goods_no"), "value", "")));
		}
		JSONObject o = StandInServer.copy(address, "accept_name", "country", "province", "city", "area", "address", "mobile",
				"telphone").put("id", id).put("order_no", no).put("user_id", String.valueOf(user)).put("pay_type", payment)
				.put("distribution", "1").put("status", "1").put("pay_status", "0").put("distribution_status", "0")
				.put("real_amount", StandInServer.money(sum)).put("payable_freight", StandInServer.money(freight))
				.put("real_freight", StandInServer.money(freight)).put("order_amount", StandInServer.money(sum + freight))
				.put("promotions", "0.00").put("discount", "0.00").put("point", "0").put("exp", "0").put("type", "0")
				.put("postscript", message == null ? "" : message).put("create_time", now()).put("pay_time", "")
				.put("send_time", "").put("completion_time", "").put("order_goods", goods);
		orders.add(o);
		return o;
	}

	/** The order of that user (null: any user), or null. */
	static JSONObject order(Integer user, String id) throws Exception {
		for (JSONObject o : orders) {
			if (o.getString("id").equals(id) && (user == null || o.getString("user_id").equals(String.valueOf(user)))) {
				return o;
			}
		}
		return null;
	}

	static JSONObject address(int user, String id) throws Exception {
		for (JSONObject a : addresses) {
			if (a.getString("id").equals(id) && a.getString("user_id").equals(String.valueOf(user))) {
				return a;
			}
		}
		return null;
	}

	static JSONArray addresses(int user) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject a : addresses) {
			if (a.getString("user_id").equals(String.valueOf(user))) {
				list.put(a);
			}
		}
		return list;
	}

	private static JSONObject region(String id) {
		for (JSONObject a : regions) {
			if (a.optString("area_id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static String name(String id) {
		JSONObject a = region(id);
		return a == null ? "" : a.optString("area_name");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
