// Stand-in for the shop's cart, checkout and payment calls (simple/joinCart, showCart, removeCart, clearCart, cart, cart2, cart3; block/order_delivery, doPay).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

/**
 * Each shop user has a cart and a temporary cart (tempcart=1), goods id -> quantity. cart3 turns a
 * cart (or the goods named by direct_gid) into an unpaid order; doPay hands out the parameters of
 * the order's payment, and nothing here ever marks an order paid.
 */
public class ShopCart {
	private static final Map<String, Map<String, Integer>> carts = new HashMap<String, Map<String, Integer>>();
	private static final Map<Integer, String[]> lastOrder = new HashMap<Integer, String[]>();
	private static List<JSONObject> payments;
	private static JSONObject delivery;
	private static JSONObject pay;

	static void reset(JSONObject seed) throws Exception {
		carts.clear();
		lastOrder.clear();
		payments = StandInServer.list(seed.getJSONArray("payments"));
		delivery = seed.getJSONObject("delivery");
		pay = seed.getJSONObject("pay");
	}

	static Reply handle(Request r, String action) throws Exception {
		if (action.equals("block/order_delivery")) {
			Map<String, Integer> lines = new LinkedHashMap<String, Integer>();
			for (int i = 0; i < r.params("goodsId[]").size(); i++) {
				lines.put(r.params("goodsId[]").get(i), parse(i < r.params("num[]").size() ? r.params("num[]").get(i) : "1"));
			}
			if (lines.isEmpty() || !known(lines)) {
				return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg", "商品不存在"));
			}
			return Reply.json(StandInServer.obj(delivery.getString("id"), StandInServer.obj("id", delivery.getString("id"),
					"name", delivery.getString("name"), "price", StandInServer.money(fee(lines)))));
		}
		if (!action.startsWith("simple/") && !action.equals("block/doPay")
				|| action.equals("simple/address_add") || action.equals("simple/oauth_callback")) {
			return null;
		}
		Integer user = Shop.user(r);
		if (user == null) {
			return Reply.text(403, "text/plain", "forbidden");
		}
		Map<String, Integer> cart = carts.computeIfAbsent(user + ("1".equals(r.param("tempcart")) ? "t" : ""),
				k -> new LinkedHashMap<String, Integer>());
		if (action.equals("simple/joinCart")) {
			boolean many = !r.params("goods_id[]").isEmpty();
			List<String> ids = r.params(many ? "goods_id[]" : "goods_id");
			Map<String, Integer> changed = new LinkedHashMap<String, Integer>(cart);
			for (int i = 0; i < ids.size(); i++) {
				List<String> nums = r.params(many ? "goods_num[]" : "goods_num");
				int count = changed.getOrDefault(ids.get(i), 0) + parse(i < nums.size() ? nums.get(i) : "1");
				JSONObject g = Shop.product(ids.get(i));
				if (g == null || count > g.getInt("store_nums")) {
					return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg", g == null ? "商品不存在" : "库存不足"));
				}
				if (count > 0) {
					changed.put(ids.get(i), count);
				} else {
					changed.remove(ids.get(i));
				}
			}
			cart.clear();
			cart.putAll(changed);
			return show(cart);
		}
		if (action.equals("simple/showCart")) {
			return show(cart);
		}
		if (action.equals("simple/removeCart")) {
			cart.remove(r.param("goods_id"));
			return show(cart);
		}
		if (action.equals("simple/clearCart")) {
			cart.clear();
			return show(cart);
		}
		if (action.equals("simple/cart")) {
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", settle(cart)));
		}
		if (action.equals("simple/cart2")) {
			Map<String, Integer> lines = direct(r.param("id"), r.param("num"), cart);
			if (!known(lines)) {
				return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg", "商品不存在"));
			}
			JSONArray paymentList = new JSONArray();
			for (JSONObject p : payments) {
				paymentList.put(p);
			}
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", settle(lines)
					.put("addressList", ShopOrders.addresses(user)).put("paymentList", paymentList)));
		}
		if (action.equals("simple/cart3")) {
			Map<String, List<String>> form = StandInServer.parseQuery(r.text());
			Map<String, Integer> lines = direct(first(form, "direct_gid"), first(form, "direct_num"), cart);
			JSONObject address = ShopOrders.address(user, first(form, "radio_address"));
			JSONObject payment = null;
			for (JSONObject p : payments) {
				payment = p.getString("id").equals(first(form, "payment")) ? p : payment;
			}
			if (lines.isEmpty() || !known(lines) || address == null || payment == null) {
				return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg",
						lines.isEmpty() ? "购物车为空" : address == null ? "请选择收货地址" : payment == null ? "请选择支付方式" : "商品不存在"));
			}
			String signature = lines + "/" + address.getString("id");
			String[] last = lastOrder.get(user);
			if (last != null && last[0].equals(signature) && System.currentTimeMillis() - Long.parseLong(last[1]) < 10000) {
				return Reply.json(StandInServer.obj("ret_code", 403, "ret_msg", "下单过于频繁，请稍后再试"));
			}
			lastOrder.put(user, new String[] {signature, String.valueOf(System.currentTimeMillis())});
			JSONObject order = ShopOrders.create(user, items(lines), address, payment.getInt("id"), fee(lines),
					first(form, "message"));
			if (lines == cart) {
				cart.clear();
			}
			return Reply.json(StandInServer.obj("ret_code", 0, "ret_msg", StandInServer.copy(order).put("order_id",
					order.getString("id"))));
		}
		if (action.equals("block/doPay")) {
			JSONObject order = ShopOrders.order(user, r.param("order_id"));
			if (order == null || !order.getString("status").equals("1")) {
				return Reply.json(400, StandInServer.obj("ret_code", 1, "ret_msg", "订单不能支付"));
			}
			String no = order.getString("order_no");
			String amount = order.getString("order_amount");
			if (order.getInt("pay_type") == 11) {
				JSONObject wx = StandInServer.obj("appid", pay.getString("wx_appid"), "noncestr", Shop.md5(no).substring(0, 16),
						"package", "Sign=WXPay", "partnerid", pay.getString("wx_partnerid"), "prepayid", "wx" + no,
						"timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				StringBuilder text = new StringBuilder();
				for (String k : new String[] {"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
					text.append(k).append('=').append(wx.getString(k)).append('&');
				}
				wx.put("sign", Shop.md5(text + "key=" + pay.getString("key")).toUpperCase(java.util.Locale.ROOT));
				return Reply.json(StandInServer.obj("wxpay", wx, "app", pay.getString("app"), "url_r", pay.getString("url_r"), "tid", no));
			}
			if (order.getInt("pay_type") == 17) {
				return Reply.json(StandInServer.obj("app", pay.getString("app"), "url_r", pay.getString("url_r"), "alipay_str",
						"partner=\"" + pay.getString("ali_partner") + "\"&out_trade_no=\"" + no + "\"&subject=\"订单" + no
								+ "\"&total_fee=\"" + amount + "\"&sign=\"" + Shop.md5(no + amount + pay.getString("key")) + "\""));
			}
			return Reply.json(StandInServer.obj("tid", "T" + no, "app", pay.getString("app"), "url_r", pay.getString("url_r"),
					"url_h", pay.getString("url_h")));
		}
		return null;
	}

	private static Reply show(Map<String, Integer> cart) throws Exception {
		JSONObject settled = settle(cart);
		int count = 0;
		for (int n : cart.values()) {
			count += n;
		}
		return Reply.json(StandInServer.obj("count", count, "sum", settled.getDouble("sum"), "data", settled.get("goodsList")));
	}

	/** The goods lines of a cart with their totals, as the cart and checkout show them. */
	private static JSONObject settle(Map<String, Integer> lines) throws Exception {
		JSONArray goodsList = items(lines);
		double sum = 0;
		double weight = 0;
		for (int i = 0; i < goodsList.length(); i++) {
			sum += goodsList.getJSONObject(i).getDouble("sum");
			weight += goodsList.getJSONObject(i).getDouble("weight") * goodsList.getJSONObject(i).getInt("count");
		}
		return StandInServer.obj("goodsList", goodsList, "weight", weight, "sum", sum, "reduce", 0, "proReduce", 0,
				"final_sum", sum);
	}

	private static JSONArray items(Map<String, Integer> lines) throws Exception {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> line : lines.entrySet()) {
			JSONObject g = Shop.product(line.getKey());
			if (g != null) {
				list.put(StandInServer.obj("id", g.getInt("id"), "goods_id", g.getString("id"), "product_id", "0",
						"name", g.getString("name"), "img", g.getString("img"), "type", "goods", "count", line.getValue(),
						"sell_price", g.getDouble("sell_price"), "sum", g.getDouble("sell_price") * line.getValue(),
						"weight", g.getString("weight"), "store_nums", g.getString("store_nums"), "point", "0", "exp", "0",
						"goods_no", "SD" + g.getString("id"), "reduce", 0));
			}
		}
		return list;
	}

	/** The delivery fee: the first weight step at the first price, every further step at the second. */
	private static double fee(Map<String, Integer> lines) throws Exception {
		double weight = 0;
		for (Map.Entry<String, Integer> line : lines.entrySet()) {
			weight += Shop.product(line.getKey()).getDouble("weight") * line.getValue();
		}
		double extra = Math.max(0, weight - delivery.getDouble("first_weight"));
		return delivery.getDouble("first_price")
				+ Math.ceil(extra / delivery.getDouble("second_weight")) * delivery.getDouble("second_price");
	}

	/** The goods named by id and num, or the cart when the id is 0 or missing. */
	private static Map<String, Integer> direct(String id, String num, Map<String, Integer> cart) {
		if (id == null || id.isEmpty() || id.equals("0")) {
			return cart;
		}
		Map<String, Integer> one = new LinkedHashMap<String, Integer>();
		one.put(id, Math.max(1, parse(num)));
		return one;
	}

	private static boolean known(Map<String, Integer> lines) {
		for (String id : lines.keySet()) {
			if (Shop.product(id) == null) {
				return false;
			}
		}
		return true;
	}

	private static String first(Map<String, List<String>> form, String key) {
		List<String> v = form.getOrDefault(key, new ArrayList<String>());
		return v.isEmpty() ? null : v.get(0);
	}

	private static int parse(String n) {
		try {
			return Integer.parseInt(n.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
