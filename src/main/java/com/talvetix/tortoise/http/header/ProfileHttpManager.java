/*
 * Builds and interprets the HTTP requests for the profile and pet endpoints under sns/v1 on
 * ApiUrls.hostRoot and for the shop endpoints on ApiUrls.shopIndexUrl, keyed by integer action
 * codes. Each public request method packs its arguments into a fresh HashMap under fixed key names
 * and passes it, with an action code, to the inherited executeRequest. The overridden hooks switch
 * on that same code: buildUrl picks the address and splices map values into it, and buildBody
 * serialises a few codes into a body. getHttpMethod, getResponseType and getNameValuePairs pick
 * the verb, response kind and headers, and processData turns the reply into a parsed bean or raw
 * string. The keys a request method writes must match the keys its code reads in those hooks.
 */
package com.talvetix.tortoise.http.header;

import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.HttpManager;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.ResponseType;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.JsonUtil;
import com.talvetix.tortoise.util.log.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own, so every hook takes all of its input from the action code and the
 * sendData map built by the calling request method.
 */
public class ProfileHttpManager extends HttpManager {

	/**
	 * Code 54 posts to ApiUrls.updateUserInfoUrl as it stands. buildBindBody later reads the
	 * UserInfo back from "profileinfomodel" and sends only its mobile number, with the token under
	 * the JSON key "hash".
	 */
	public void uploadProfileInfo(UserInfo userinfo,String token,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("profileinfomodel", userinfo);

		executeRequest(54, params, 
				true, listener);
	}
	
	
	/**
	 * Code 6 posts the JSON from buildAddPetBody, which reads "userid" back as a String and the
	 * PetInfo from "petinfomodel". The URL carries no parameters, and processData parses the reply
	 * with JsonUtil.getPetRespBean.
	 */
	public void addPet(String userid,PetInfo petinfo,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("petinfomodel", petinfo);

		executeRequest(6, params, 
				true, listener);
	}
	
	/**
	 * buildUrl case 9 casts "userid" to String and appends it to the pet list path, so the value
	 * stored here must stay a String. The request goes out as a GET with the token header.
	 */
	public void listPets(String userid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);

		executeRequest(9, params, 
				false, listener);
	}
	
	/**
	 * userid is boxed to Integer, and buildUrl case 3 casts it back to build the path. For
	 * example, userid 42 gives sns/v1/user/profile/42, fetched by GET and parsed with
	 * JsonUtil.getProfileRespBean.
	 */
	public void getProfile(int userid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);

		executeRequest(3, params, 
				false, listener);
	}
	
	/**
	 * Uses the same map layout as addPet. Code 16 also sends the pet's own id as petId in the JSON
	 * body, and processData reduces the reply to a result bean.
	 */
	public void updatePet(String userid,PetInfo petinfo,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("petinfomodel", petinfo);

		executeRequest(16, params, 
				true, listener);
	}
	
	/**
	 * buildUrl case 17 appends "petid" to the delete path. The request is a GET carrying the token
	 * header, and the reply is read as a result bean.
	 */
	public void deletePet(String userid,String petid, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("petid", petid);

		executeRequest(17, params, 
				true, listener);
	}
	
	/**
	 * tempcartparm switches between the regular cart and the temporary cart. buildUrl case 18 adds
	 * tempcart=1 only when the stored value equals Integer 1, so 0 or any other number reads the
	 * regular cart.
	 */
	public void getCart(int tempcartparm,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tempnumparm", tempcartparm);

		executeRequest(18, params, 
				false, listener);
	}
	
	/**
	 * The product id replaces the $ placeholder in the joinCart URL, with goods_num fixed at 1;
	 * for example, productid 19 yields goods_id=19&type=goods&goods_num=1. The raw reply string is
	 * returned unparsed.
	 */
	public void addGoodsToCart(int directgoodid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("productid", directgoodid);

		executeRequest(19, params, 
				false, listener);
	}
	
	
	/**
	 * goodsid is appended verbatim right after _paramKey_=_paramVal_ in the joinCart URL, with
	 * nothing encoding it. The caller has to pass ready-made query text that starts with &, or it
	 * runs into the _paramVal_ text.
	 */
	public void addGoodsToTempCart(String goodsid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("addgoodsparm", goodsid);

		executeRequest(52, params, 
				false, listener);
	}
	
	
	/**
	 * Sends an empty map. Case 53 always targets clearCart with tempcart=1, so only the temporary
	 * cart is addressed.
	 */
	public void clearTempCart(ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		executeRequest(53, params, 
				false, listener);
	}
	
	/**
	 * Reuses the joinCart action with goods_num set to afternum. buildUrl replaces $ with the
	 * product id and # with the number; for example, product 7 with afternum 3 gives
	 * goods_id=7&type=goods&goods_num=3, plus tempcart=1 when tempcartparm is 1.
	 */
	public void updateCartGoods(int productid,int afternum,int tempcartparm,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("productid", productid);
		params.put("productnum", afternum);
		params.put("tempnumparm", tempcartparm);

		executeRequest(20, params, 
				false, listener);
	}
	
	/**
	 * Uses the same switch as getCart: only a tempcartparm equal to 1 adds tempcart=1 to the
	 * removeCart URL. The reply comes back as a raw string.
	 */
	public void removeCartGoods(int productid,int tempcartparm,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("productid", productid);
		params.put("tempnumparm", tempcartparm);

		executeRequest(21, params, 
				false, listener);
	}
	
	/**
	 * The map stays empty. Code 22 calls the ucenter address action, and processData parses the
	 * list with JsonUtil.getAddressList.
	 */
	public void getAddressList(ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		executeRequest(22, params, 
				false, listener);
	}
	
	
	/**
	 * buildUrl case 23 passes only the name and the street text through URLEncoder.encode, which
	 * uses the platform default charset. The phone and the three area ids are pasted in as given,
	 * the phone goes out as mobile, and id is always sent empty.
	 */
	public void addAddress(String username, String telphone, String province,
			String city,
			String county,String addressstr,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("telphone", telphone);
		params.put("provinceid", province);
		params.put("cityid", city);
		params.put("countyid", county);
		params.put("addressstr", addressstr);

		executeRequest(23, params, 
				false, listener);
	}
	
	
	/**
	 * processData parses the reply to code 24 with getAddressList, the same parser the list call
	 * uses, so the caller gets an address list back rather than a raw string.
	 */
	public void deleteAddress(int addressid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("addressid", addressid);

		executeRequest(24, params, 
				false, listener);
	}
	
	/**
	 * The id fills the $ in address_default, with is_default=1 fixed. The raw reply string is
	 * returned.
	 */
	public void setDefaultAddress(int addressid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("addressid", addressid);

		executeRequest(25, params, 
				false, listener);
	}
	
	/**
	 * buildUrl case 50 concatenates provinceid and directGoodStr directly after province=, so
	 * directGoodStr supplies its own leading &; for example, 110000 and "&goodsId=19" give
	 * province=110000&goodsId=19&format=json. The reply is parsed by JsonUtil.getGoodsPrice.
	 */
	public void getDeliveryFees(String provinceid,String directGoodStr,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("provinceid", provinceid);
		params.put("getfeesparm", directGoodStr);

		executeRequest(50, params, 
				false, listener);
	}
	
	/**
	 * aid replaces $ in the area_child query, and the reply is parsed with
	 * JsonUtil.getGoodsAreaList.
	 */
	public void queryAreaChildren(String aid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("queryaid", aid);

		executeRequest(40, params, 
				false, listener);
	}
	
	

	/**
	 * The only shop request with a form body. buildBody case 33 writes the goods id, count,
	 * address id, payment and the sessionid argument (sent as accept_name) into an &-separated
	 * string. tempnumparm only decides whether buildUrl targets cart3 with or without tempcart=1,
	 * and code 33 is the one code read as a WEB response.
	 */
	public void createOrder(String directgoodid,String directNum,String addressid,String sessionid,
			int payment,int tempcartparm,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("direct_gid", directgoodid);
		params.put("direct_num", directNum);
		params.put("radio_address", addressid);
		params.put("accept_name", sessionid);
		params.put("payment", payment);
		params.put("tempnumparm", tempcartparm);

		executeRequest(33, params, 
				false, listener);
	}
	
	
	
	/**
	 * Codes 34 to 37 differ only in the ucenter action, which is order_nopay here. All four
	 * replies go through JsonUtil.getOrderGoodsList, so they share one result shape.
	 */
	public void getUnpaidOrders(ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		executeRequest(34, params, 
				false, listener);
	}
	
	
	/**
	 * Targets the ucenter order_nodis action, and the reply is parsed like the other order lists.
	 */
	public void getUndeliveredOrders(ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		executeRequest(35, params, 
				false, listener);
	}
	
	/**
	 * Targets the ucenter order_dis action, and the reply is parsed like the other order lists.
	 */
	public void getUnreceivedOrders(ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		executeRequest(36, params, 
				false, listener);
	}
	
	
	/**
	 * Targets the plain ucenter order action, and the reply is parsed like the other order lists.
	 */
	public void getOrderHistory(ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		executeRequest(37, params, 
				false, listener);
	}
	
	/**
	 * Chooses action=cart, adding tempcart=1 only when tempcart equals 1. The reply is parsed with
	 * JsonUtil.getSettleOrderInfo.
	 */
	public void settleOrder(int tempcart,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tempnumparm", tempcart);

		executeRequest(38, params, 
				false, listener);
	}
	
	
	/**
	 * goodsId and goodsNum are appended to the cart2 URL as id and num without encoding, so they
	 * must already be valid query text. tempcartparm set to 1 adds tempcart=1.
	 */
	public void confirmOrder(String goodsId,String goodsNum,int tempcartparm,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("confirmordergoodsid", goodsId);
		params.put("confirmordergoodsnum", goodsNum);
		params.put("tempnumparm", tempcartparm);

		executeRequest(39, params, 
				false, listener);
	}
	
	/**
	 * payment does not go into the URL. processData case 41 reads it back as an Integer to choose
	 * the parser: ApiUrls.payTypeWeixin selects getWXTradeInfo, payTypeAlipay selects
	 * getAliTradeInfo, and any other value selects getTradeInfo.
	 */
	public void payOrder(String orderid,int paymentparam,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("payorderid", orderid);
		params.put("payment", paymentparam);

		executeRequest(41, params, 
				false, listener);
	}
	
	
	/**
	 * Uses order_status with op=cancel and the order id in place of $. The reply is parsed with
	 * getOrderSummary, the same parser createOrder uses.
	 */
	public void cancelOrder(String orderid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cancelorderid", orderid);

		executeRequest(48, params, 
				false, listener);
	}
	
	/**
	 * Uses order_status with op=confirm and the order id in place of $. The reply is parsed with
	 * getOrderSummary.
	 */
	public void confirmReceipt(String orderid,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("confirmreceiveproduct_orderid", orderid);

		executeRequest(49, params, 
				false, listener);
	}
	
	/**
	 * The order id fills the id of the order_detail query, and the reply is parsed by
	 * JsonUtil.getOrderDetail.
	 */
	public void getOrderDetail(String orderId,ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderid", orderId);

		executeRequest(51, params, 
				false, listener);
	}
	

	/**
	 * Returns the full request URL. Profile and pet codes join a path onto ApiUrls.hostRoot, shop
	 * codes append a query to ApiUrls.shopIndexUrl, and code 54 uses ApiUrls.updateUserInfoUrl
	 * unchanged. A code with no case logs an error and returns the empty string.
	 */
	@Override
	protected String buildUrl(int actionCode, Map<String, Object> sendData) {
		String host = "";
		String path;

		switch (actionCode) {
		case 1:
			path = "sns/v1/user/profile/create";
			host = ApiUrls.hostRoot + path;
			break;
		case 2:
			// The Integer cast needs the stored value to be an Integer. A String under "userid"
			// throws ClassCastException, and a missing key throws NullPointerException on
			// unboxing.
			int userid = (Integer) sendData.get("userid");
			path = "sns/v1/user/profile/update/" + userid;
			host = ApiUrls.hostRoot + path;
			break;
		case 3:
			int userid1 = (Integer) sendData.get("userid");
			path = "sns/v1/user/profile/" + userid1;
			host = ApiUrls.hostRoot + path;
			break;
		case 4:
			int userId3 = (Integer) sendData.get("userid");
			path = "sns/v1/user/list_following/" + userId3;
			host = ApiUrls.hostRoot + path;
			break;
		case 5:
			int userId4 = (Integer) sendData.get("userid");
			path = "sns/v1/user/list_follower/" + userId4;
			host = ApiUrls.hostRoot + path;
			break;
		case 6:
			path = "sns/v1/pet/add";
			host = ApiUrls.hostRoot + path;
			break;
		case 7:
			int userId5 = (Integer) sendData.get("userid");
			String friendId2 = (String) sendData.get("frienduserid");
			// Cases 7 and 8 build the same follow path and differ only in the trailing 1 or 0.
			path = "sns/v1/user/" + userId5 + "/follow/" + friendId2 + "/" + 1;
			host = ApiUrls.hostRoot + path;
			break;
		case 8:
			int userId6 = (Integer) sendData.get("userid");
			String friendId3 = (String) sendData.get("frienduserid");
			path = "sns/v1/user/" + userId6 + "/follow/" + friendId3 + "/" + 0;
			host = ApiUrls.hostRoot + path;
			break;
		case 9:
			String userId7 = (String) sendData.get("userid");
			path = "sns/v1/pet/list/" + userId7;
			host = ApiUrls.hostRoot + path;
			break;
		case 16:
			path = "sns/v1/pet/update";
			host = ApiUrls.hostRoot + path;
			break;
		case 17:
			String petId8 = (String) sendData.get("petid");
			path = "sns/v1/pet/delete/" + petId8;
			host = ApiUrls.hostRoot + path;
			break;
		case 18:
			// equals(1) compares against a boxed Integer, so only an Integer 1 matches. A Long or
			// a String "1" falls to the else branch, and a missing key throws
			// NullPointerException.
			if(sendData.get("tempnumparm").equals(1))
				host = ApiUrls.shopIndexUrl
					+"controller=simple&action=showCart&_paramKey_=_paramVal_&tempcart=1&format=json";
			else
				host = ApiUrls.shopIndexUrl
					+"controller=simple&action=showCart&_paramKey_=_paramVal_&format=json";
			break;
			
		case 19:
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=joinCart&_paramKey_=_paramVal_&goods_id=$&type=goods&goods_num=1&format=json";
				// replace swaps every $ in the string; each template here holds a single $, so
				// exactly one value is substituted.
				host = host.replace("$", "" + sendData.get("productid"));
				break;
			
		case 52:
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=joinCart&_paramKey_=_paramVal_"+sendData.get("addgoodsparm")+"&format=json";
				break;
		case 53:
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=clearCart&tempcart=1&format=json";
				break;
			
			
		case 20:
			// Both branches build the same joinCart query with $ for the product and # for the
			// count, and differ only by tempcart=1.
			if(sendData.get("tempnumparm").equals(1))
			{
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=joinCart&goods_id=$&type=goods&goods_num=#&tempcart=1&format=json";
				host = host.replace("$", "" + sendData.get("productid"));
				host = host.replace("#", "" + sendData.get("productnum"));
			}
			else
			{
			host = ApiUrls.shopIndexUrl
				+"controller=simple&action=joinCart&goods_id=$&type=goods&goods_num=#&format=json";
			host = host.replace("$", "" + sendData.get("productid"));
			host = host.replace("#", "" + sendData.get("productnum"));
			}
			break;
		case 21:
			if(sendData.get("tempnumparm").equals(1))
			{
			host = ApiUrls.shopIndexUrl
				+"controller=simple&action=removeCart&goods_id=$&type=goods&tempcart=1&format=json";
			host = host.replace("$", "" + sendData.get("productid"));
			}
			else
			{
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=removeCart&goods_id=$&type=goods&format=json";
				host = host.replace("$", "" + sendData.get("productid"));
			}
			break;
		case 50:
			host = ApiUrls.shopIndexUrl
			+"controller=block&action=order_delivery&_paramKey_=_paramVal_&province=";
			host= host + sendData.get("provinceid") + sendData.get("getfeesparm")+"&format=json";
			break;	
		case 22:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=address&format=json";
			break;
		case 23:
			host = ApiUrls.shopIndexUrl
			+"controller=simple&action=address_add&id="+""+"&accept_name="+URLEncoder.encode((String)sendData.get("username"))+"&province="+sendData.get("provinceid")+"&city="+sendData.get("cityid")+
			"&area="+sendData.get("countyid")+"&address="+URLEncoder.encode((String)sendData.get("addressstr"))+"&mobile="+sendData.get("telphone")+"&telphone=&zip=&format=json";
			break;
		case 24:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=address_del&id=$&format=json";
			host = host.replace("$", "" + sendData.get("addressid"));
			break;
		case 25:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=address_default&id=$&is_default=1&format=json";
			host = host.replace("$", "" + sendData.get("addressid"));
			break;
		case 32:
			// Builds a fixed query and reads nothing from sendData.
			host = ApiUrls.shopIndexUrl
			+"controller=block&action=order_delivery&_paramKey_=_paramVal_&province=110000&goodsId=19&productId=0&num=2&format=json";
			break;
		case 39:
			// Uses the same tempcart=1 switch as the cart codes; the two branches otherwise build
			// identical cart2 queries.
			if(sendData.get("tempnumparm").equals(1))		
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=cart2&id="+sendData.get("confirmordergoodsid")+"&num="+sendData.get("confirmordergoodsnum")+"&type=goods&tempcart=1&format=json";
			else
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=cart2&id="+sendData.get("confirmordergoodsid")+"&num="+sendData.get("confirmordergoodsnum")+"&type=goods&format=json";

			break;
		case 38:
			if(sendData.get("tempnumparm").equals(1))
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=cart&tempcart=1&format=json";
			else
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=cart&format=json";
			break;
		case 33:
			if(sendData.get("tempnumparm").equals(1))
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=cart3&tempcart=1&format=json";
			else
				host = ApiUrls.shopIndexUrl
				+"controller=simple&action=cart3&format=json";

			break;
		case 34:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=order_nopay&format=json";

			break;
		case 35:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=order_nodis&format=json";

			break;
		case 36:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=order_dis&format=json";

			break;
		case 37:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=order&format=json";

			break;
		case 40:
			host = ApiUrls.shopIndexUrl
			+"controller=block&action=area_child&_paramKey_=_paramVal_&aid=$&format=json";
			host = host.replace("$", "" + sendData.get("queryaid"));
			break;
		case 41:
			host = ApiUrls.shopIndexUrl
			+"controller=block&action=doPay&order_id=$&format=json";
			host = host.replace("$", "" + sendData.get("payorderid"));
			break;
		case 48:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=order_status&op=cancel&order_id=$&format=json";
			host = host.replace("$", "" + sendData.get("cancelorderid"));
			break;
		case 49:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=order_status&op=confirm&order_id=$&format=json";
			host = host.replace("$", "" + sendData.get("confirmreceiveproduct_orderid"));
			break;
		case 51:
			host = ApiUrls.shopIndexUrl
			+"controller=ucenter&action=order_detail&id=$&format=json";
			host = host.replace("$", "" + sendData.get("orderid"));
			break;
		case 54:
			host = ApiUrls.updateUserInfoUrl;
			break;
		default:
			// Falling through here leaves host as the empty string, which is still logged and
			// returned.
			Logger.error("ProfileHttpManager",
					"[getUrl()] request's action is invalid!");
		}

		Logger.info("ProfileHttpManager", "getUrl:" + host);
		return host;
	}

	/**
	 * A null sendData returns null before any code is examined. Codes 6, 16 and 54 yield JSON text
	 * and code 33 a form string. Codes without a case log an error and return null, which covers
	 * every GET code and the shop codes other than 33, whose parameters travel in the URL.
	 */
	@Override
	protected String buildBody(int actionCode, Map<String, Object> sendData) {
		String body = null;

		if (sendData == null) {
			Logger.info("ProfileHttpManager",
					"[getBody()] input parameter(sendData) is null");
			return body;
		}

		switch (actionCode) {
		case 1:
			// From sendData and build up body
			body = buildCreateBody(sendData);
			break;
		case 2:
			// From sendData and build up body
			body = buildUpdateBody(sendData);
			break;
		case 6:
			body =  buildAddPetBody(sendData);
			break;
		case 16:
			body = buildUpdatePetBody(sendData);
			break;
		case 33:
			// Values are appended unencoded around fixed fields. For example, gid 19, num 2,
			// address 5 and payment 3 give
			// direct_gid=19&direct_type=goods&direct_num=2&direct_promo=&direct_active_id=0&radio_address=5&delivery_id=1&accept_name=…&payment=3&message=&tax_title=.
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("direct_gid").append("=").append(sendData.get("direct_gid"))
			.append("&direct_type=").append("goods")
			.append("&").append("direct_num").append("=").append(sendData.get("direct_num"))
			.append("&direct_promo=").append("&direct_active_id=0&").append("radio_address").append("=").append(sendData.get("radio_address"))
			.append("&delivery_id=1&").append("accept_name").append("=").append(sendData.get("accept_name"))
			.append("&payment=").append(sendData.get("payment"))
			.append("&message=&tax_title=");
			body = sBuffer.toString();
			break;
		case 54:
			body = buildBindBody(sendData);
			break;
		default:
			Logger.error("ProfileHttpManager",
					"[getBody()] request's action is invalid!");
		}

		return body;
	}

	/**
	 * Some codes return the body string unchanged, and the rest pass it through a JsonUtil parser.
	 * Every code with a case in buildUrl also has one here; any other code returns null.
	 */
	@Override
	protected Object processData(int actionCode,
			Map<String, Object> sendData, ApiResponse response) {
		Object result = null;

		switch (actionCode) {
		case 1:
				result = response.getBody();
			break;
		case 2:
			result = response.getBody();
			break;
		case 3:
			Logger.info("petdev", "QUERY_PROFILE: " + response.getBody());
			result = JsonUtil.getProfileRespBean(response.getBody());
			break;
		case 4:
			result = JsonUtil.getFollowRespBean(response.getBody());
			break;
		case 5:
			result = JsonUtil.getFollowRespBean(response.getBody());
			break;
		case 6:
			result = JsonUtil.getPetRespBean(response.getBody());
			break;
			
		case 54:
			result = JsonUtil.getUserinfoRespBean(response.getBody());
			break;
		case 7:
			result = JsonUtil.getResultBean(response.getBody());
			break;
		case 8:
			result = JsonUtil.getResultBean(response.getBody());
			break;
		case 9:
			Logger.info("petdev", "pet: " + response.getBody());
			result = JsonUtil.getPetListRespBean(response.getBody());
			break;
		case 16:
			result = JsonUtil.getResultBean(response.getBody());
			break;
		case 17:
			result = JsonUtil.getResultBean(response.getBody());
			break;
			
		case 18:
			Logger.info("shopdev", "GET_CART_LIST: " + response.getBody());
			result = JsonUtil.getOrderListRespBean(response.getBody());
			break;
		case 19:
			Logger.info("shopdev", "ADD_GOODTO_CART: " + response.getBody());
			result = response.getBody();
			break;
		case 52:
			Logger.info("shopdev", "ADD_GOODTO_TEMPCART: " + response.getBody());
			result = response.getBody();
			break;
			
		case 53:
			Logger.info("shopdev", "CLEAN_TEMPCART: " + response.getBody());
			result = response.getBody();
			break;
		case 20:
			Logger.info("shopdev", "UPDATE_GOODS: " + response.getBody());
			result = response.getBody();
			break;
		case 21:
			Logger.info("shopdev", "DELETE_GOODS: " + response.getBody());
			result = response.getBody();
			break;
			
		case 22:
			Logger.info("shopdev", "GET_ADDRESSLIST: " + response.getBody());
			result = JsonUtil.getAddressList(response.getBody());
			break;
		case 23:
			Logger.info("shopdev", "ADD_ADDRESS: " + response.getBody());
			result = response.getBody();
			break;
		case 24:
			Logger.info("shopdev", "DELETE_ADDRESS: " + response.getBody());
			result = JsonUtil.getAddressList(response.getBody());
			break;
		case 25:
			Logger.info("shopdev", "SET_DEFAULT_ADDRESS: " + response.getBody());
			result = response.getBody();
			break;
		case 32:
			Logger.info("shopdev", "ORDER_DELIVERY: " + response.getBody());
			result = response.getBody();
			break;
		case 33:
			Logger.info("shopdev", "CREATE_ORDER: " + response.getBody());
			result = JsonUtil.getOrderSummary(response.getBody());
			break;
		case 34:
			Logger.info("shopdev", "GET_ORDER_NOPAY: " + response.getBody());
			result = JsonUtil.getOrderGoodsList(response.getBody());
			break;
		case 35:
			Logger.info("shopdev", "GET_ORDER_NODELIVERY: " + response.getBody());
			result = JsonUtil.getOrderGoodsList(response.getBody());
			break;
		case 36:
			Logger.info("shopdev", "GET_ORDER_NORECRIVE: " + response.getBody());
			result = JsonUtil.getOrderGoodsList(response.getBody());
			break;
		case 37:
			Logger.info("shopdev", "GET_ORDER_HISTORY: " + response.getBody());
			result = JsonUtil.getOrderGoodsList(response.getBody());
			break;
		case 40:
			Logger.info("shopdev", "QUERY_AREA: " + response.getBody());
			result = JsonUtil.getGoodsAreaList(response.getBody());
			break;
		case 41:
			// The cast unboxes "payment", which payOrder stores as an int. A map without that key
			// throws NullPointerException here, before any parser runs.
			int payment =(Integer) sendData.get("payment");
			Logger.info("shopdev", "PAY_ORDER: " + response.getBody()+" payment: "+payment);
			if(ApiUrls.payTypeWeixin ==  payment){
				result = JsonUtil.getWXTradeInfo(response.getBody());
			}else if (ApiUrls.payTypeAlipay == payment) {
				result = JsonUtil.getAliTradeInfo(response.getBody());
			}else {
				result = JsonUtil.getTradeInfo(response.getBody());
			}
			
			break;
		case 38:
			Logger.info("shopdev", "SETTLE_ORDER: " + response.getBody());
			result = JsonUtil.getSettleOrderInfo(response.getBody());
			break;
		case 39:
			Logger.info("shopdev", "CONFIRM_ORDER: " + response.getBody());
			result = JsonUtil.getConfirmOrderInfo(response.getBody());
			break;
		case 48:
			Logger.info("shopdev", "CANCEL_ORDER: " + response.getBody());
			result = JsonUtil.getOrderSummary(response.getBody());
			break;
		case 49:
			Logger.info("shopdev", "CONFIRM_RECEIVE_PRODUCT: " + response.getBody());
			result = JsonUtil.getOrderSummary(response.getBody());
			break;
		case 50:
			Logger.info("shopdev", "GET_FEES: " + response.getBody());
			result = JsonUtil.getGoodsPrice(response.getBody());
			break;
			
		case 51:
			Logger.info("shopdev", "GET_ORDER_DETAIL: " + response.getBody());
			result = JsonUtil.getOrderDetail(response.getBody());
			break;		
		}
		
		
		return result;
	}

	@Override
	protected ResponseType getResponseType(int actionCode) {
		// Only code 33 is read as WEB; every other code, unknown ones included, expects JSON.
		if (actionCode == 33) {
			return ResponseType.WEB;
		}
		return ResponseType.JSON;
	}

	@Override
	protected HttpMethod getHttpMethod(int actionCode) {
		// default method is POST
		if (actionCode == 4
				|| actionCode == 5
				|| actionCode == 7
				|| actionCode == 8
				|| actionCode == 3
				|| actionCode == 9
				|| actionCode == 17) {
			return HttpMethod.GET;
		}

		return HttpMethod.POST;
	}

	@Override
	protected boolean isSkipParsing(int actionCode) {
		// Returns false for every code, so no response skips parsing.
		return false;
	}

	@Override
	protected List<NameValuePair> getNameValuePairs(int actionCode,
			Map<String, Object> sendData) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Profile and pet codes get a TokenHeader, and shop codes get a CookieHeader followed by a
		// UserAgentHeader; each header is built with this manager. A code in neither list gets an
		// empty list, so a new code has to be added here to carry credentials.
		if (actionCode == 1 
				|| actionCode == 54
				|| actionCode == 2
				|| actionCode == 3
				|| actionCode == 6
				|| actionCode == 9
				|| actionCode == 16
				|| actionCode == 17
				|| actionCode == 4
				|| actionCode == 5
				|| actionCode == 7
				|| actionCode == 8) {
			params.add(new TokenHeader(this));
		}else if (actionCode == 18 
				|| actionCode == 19
				|| actionCode == 52
				|| actionCode == 53
				|| actionCode == 20
				|| actionCode == 21
				|| actionCode == 22
				|| actionCode == 23
				|| actionCode == 24
				|| actionCode == 25
				|| actionCode == 32
				|| actionCode == 33
				|| actionCode == 34
				|| actionCode == 35
				|| actionCode == 36
				|| actionCode == 37
				|| actionCode == 38
				|| actionCode == 39
				|| actionCode == 40
				|| actionCode == 41
				|| actionCode == 48
				|| actionCode == 49
				|| actionCode == 50
				|| actionCode == 51) 
		{
			//add cookie
			params.add(new CookieHeader(this));
			params.add(new UserAgentHeader(this));
		}
		return params;
	}

	private String buildCreateBody(Map<String, Object> sendData) {

		return null;
	}

	private String buildUpdateBody(Map<String, Object> sendData) {

		return null;
	}
	
	/**
	 * Only the mobile number and the token, as "hash", go into the JSON. A null profileinfomodel
	 * makes getMobile throw; the broad catch prints that and returns "{}" as the body.
	 */
	private String buildBindBody(Map<String, Object> sendData) {
		UserInfo profileInfo = (UserInfo)sendData.get("profileinfomodel");
		String token = (String)sendData.get("token");
		JSONObject myjson = new JSONObject();

		try {
			myjson.put("mobile", profileInfo.getMobile());
			myjson.put("hash", token);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return myjson.toString();
	}

	/**
	 * Builds the JSON field by field. If petinfo is null or a put fails, the exception is printed
	 * and the fields added before it are still returned.
	 */
	private String buildAddPetBody(Map<String, Object> sendData) {
		String userId = (String) sendData.get("userid");
		PetInfo petinfo = (PetInfo)sendData.get("petinfomodel");
		JSONObject myjson = new JSONObject();

		try {
			myjson.put("cid", petinfo.getCid());
			myjson.put("petImgId", petinfo.getPetImgId());
			myjson.put("petName", petinfo.getPetName());
			myjson.put("sex", petinfo.getSex());
			myjson.put("userId", userId);
			myjson.put("typeName", petinfo.getTypeName());
			myjson.put("feedingTime", petinfo.getFeedingTime()); 
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return myjson.toString();
	}
	
	/**
	 * Sends the same fields as buildAddPetBody plus petId. Only JSONException is caught here, so a
	 * null petinfo lets the NullPointerException propagate to the caller.
	 */
	private String buildUpdatePetBody(Map<String, Object> sendData) {
		String userId = (String) sendData.get("userid");
		PetInfo petinfo = (PetInfo)sendData.get("petinfomodel");
		JSONObject myjson = new JSONObject();

		try {
		myjson.put("cid", petinfo.getCid());
		myjson.put("petId", petinfo.getPetId());
		myjson.put("petImgId", petinfo.getPetImgId());
		myjson.put("petName", petinfo.getPetName());
		myjson.put("sex", petinfo.getSex());
		myjson.put("userId", userId);
		myjson.put("typeName", petinfo.getTypeName());
		myjson.put("feedingTime", petinfo.getFeedingTime());  
		} catch (JSONException e) {

		e.printStackTrace();
		}
		
		return myjson.toString();
	}
}
