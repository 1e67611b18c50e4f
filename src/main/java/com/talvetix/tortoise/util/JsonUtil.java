/*
 * Converts JSON response text from the blog, pet, interrogation, shop and payment endpoints into
 * model beans. Each public entry point parses the text with org.json, then hands sub-objects to
 * private per-type readers, and arrays to list readers that loop each element through those
 * per-type readers. Every reader follows one pattern: a key is copied only when has() finds it,
 * some readers skip values whose text form is "null", and numbers usually go through getIntValue
 * or getLongValue, which turn missing, null or unreadable values into 0. JSON errors are caught at
 * each level, so a failure part-way returns a bean holding only the fields read before it. Two
 * paths also change state outside the returned bean: getCategoryRespBean rewrites the stored
 * category table through PetshopCategoryDbHelper, and getVersionInfoObj sets BaseApplication's
 * ready flag from isopenshop.
 */
package com.talvetix.tortoise.util;

import android.content.ContentValues;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.database.PetshopCategoryDbHelper;
import com.talvetix.tortoise.common.model.ActivityGroup;
import com.talvetix.tortoise.common.model.ActivityInfo2;
import com.talvetix.tortoise.common.model.ActivityRecord;
import com.talvetix.tortoise.common.model.AddPetResponse;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.BlogCommentRespBean;
import com.talvetix.tortoise.common.model.BlogDetailRespBean;
import com.talvetix.tortoise.common.model.BlogFeedResult;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.common.model.CartItem;
import com.talvetix.tortoise.common.model.CaseListRespBean;
import com.talvetix.tortoise.common.model.Category;
import com.talvetix.tortoise.common.model.CategoryRespBean;
import com.talvetix.tortoise.common.model.ChoiceOption;
import com.talvetix.tortoise.common.model.ContentInfo;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.common.model.ItemLayout;
import com.talvetix.tortoise.common.model.ItemListResponse;
import com.talvetix.tortoise.common.model.ItemSummary;
import com.talvetix.tortoise.common.model.JournalRespBean;
import com.talvetix.tortoise.common.model.KeyValueEntry;
import com.talvetix.tortoise.common.model.LevelInfo;
import com.talvetix.tortoise.common.model.LikeUnlikeBean;
import com.talvetix.tortoise.common.model.LikeUnlikeRespBean;
import com.talvetix.tortoise.common.model.LoginBean;
import com.talvetix.tortoise.common.model.OrderListRespBean;
import com.talvetix.tortoise.common.model.OrderSummaryResponse;
import com.talvetix.tortoise.common.model.PaymentBean;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.common.model.PetListRespBean;
import com.talvetix.tortoise.common.model.Preference;
import com.talvetix.tortoise.common.model.ProfileRespBean;
import com.talvetix.tortoise.common.model.RegisterRespBean;
import com.talvetix.tortoise.common.model.ResourceBundle;
import com.talvetix.tortoise.common.model.ResultInfoBean;
import com.talvetix.tortoise.common.model.UploadRespBean;
import com.talvetix.tortoise.common.model.UserBean;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.common.model.VersionInfoBean;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.shop.model.Address;
import com.talvetix.tortoise.shop.model.AliPayBean;
import com.talvetix.tortoise.shop.model.AreaBean;
import com.talvetix.tortoise.shop.model.ConfirmOrderRespBean;
import com.talvetix.tortoise.shop.model.FreightBean;
import com.talvetix.tortoise.shop.model.GoodsBean;
import com.talvetix.tortoise.shop.model.Order;
import com.talvetix.tortoise.shop.model.OrderDetail;
import com.talvetix.tortoise.shop.model.OrderSummaryBean;
import com.talvetix.tortoise.shop.model.PayInfo;
import com.talvetix.tortoise.shop.model.ProductDetailBean;
import com.talvetix.tortoise.shop.model.SettleOrderRespBean;
import com.talvetix.tortoise.shop.model.WXTradeBean;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class JsonUtil {

	/**
	 * Reads itemName as an int and returns 0 in four cases: the object is null, the key is absent,
	 * the value's text form is "null", or the value can't be read as an int. Failures are logged
	 * and swallowed, never thrown. getInt coerces numeric text, so {"retCode":"3"} gives 3.
	 * {"retCode":null} gives 0 through the "null" check, and {"retCode":"abc"} throws inside and
	 * also gives 0. Callers therefore cannot tell a real 0 from a missing value.
	 */
	private static int getIntValue(JSONObject jsonObj, String itemName) {
		int ret = 0;
		if (jsonObj != null) {
			try {
				if (jsonObj.has(itemName)) {
					// JSON null comes back from getString as the text "null", so this check keeps
					// getInt from throwing on it. A nested object or array comes back as its JSON
					// text instead, so getInt throws on it and the catch below returns 0.
					if (null != jsonObj.getString(itemName) && !"null".equals(jsonObj.getString(itemName))) {
						ret = jsonObj.getInt(itemName);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getIntValue JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getIntValue Exception", e);
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Same rules as getIntValue but through getLong, and used for timestamps such as createTm. A
	 * fractional value is truncated, so 1.9 gives 1, and a missing, null or unreadable value gives
	 * 0.
	 */
	private static long getLongValue(JSONObject jsonObj, String itemName) {
		long ret = 0;
		if (jsonObj != null) {
			try {
				if (jsonObj.has(itemName)) {
					if (null != jsonObj.getString(itemName) && !"null".equals(jsonObj.getString(itemName))) {
						ret = jsonObj.getLong(itemName);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getLongValue JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getLongValue Exception", e);
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Reads the nested "result" object into a Channel and returns null only when that key is
	 * absent. When "result" is present but is not an object, getJSONObject throws, the error is
	 * logged, and a Channel with no fields set comes back. retCode goes through getIntValue, so
	 * {"result":{"retCode":"1"}} yields 1 and a null retCode yields 0. retDesc is copied as text.
	 */
	private static Channel getResultObj(JSONObject jsonObject) {
		Channel result = null;
		if (jsonObject != null && jsonObject.has("result")) {
			result = new Channel();
			try {
				JSONObject jsonObj = jsonObject.getJSONObject("result");
				if (jsonObj != null) {
					if (jsonObj.has("retCode")) {
						result.setRetCode(getIntValue(jsonObj, "retCode"));
					}
					if (jsonObj.has("retDesc")) {
						result.setRetDesc(jsonObj.getString("retDesc"));
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getResultbeanObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getResultbeanObj Exception", e);
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Builds image URLs from the "photo" array by putting ApiUrls.shopRoot directly in front of
	 * each element's "img", with no separator added, so an img of "a.jpg" becomes shopRoot
	 * immediately followed by "a.jpg". Elements without img are skipped. Returns null when there
	 * is no "photo" key and an empty list for an empty array. If an element is not an object,
	 * getJSONObject throws and ends the loop, and the URLs collected so far are returned.
	 */
	private static ArrayList<String> getPhotoUrls(JSONObject jsonObj) {
		ArrayList<String> photoList = null;
		if (jsonObj != null && jsonObj.has("photo")) {
			photoList = new ArrayList<String>();
			try {
				JSONArray array = jsonObj.getJSONArray("photo");
				for (int i = 0; i < array.length(); i++) {
					if (array.getJSONObject(i) != null && array.getJSONObject(i).has("img")) {
						photoList.add(ApiUrls.shopRoot + array.getJSONObject(i).getString("img"));
						// Reads back the URL just appended, from the end of the list, so each
						// logged entry matches the stored one.
						Logger.info("tt_imgURL", photoList.get(photoList.size() - 1));
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getResultbeanObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getResultbeanObj Exception", e);
				e.printStackTrace();
			}
		}

		return photoList;
	}

	/**
	 * Reads the object under itemName into a UserBean, and creates the bean whenever the key is
	 * present. If the value is not an object, getJSONObject throws and the bean comes back empty.
	 * Fields are copied in order, so a failure on one leaves that field and every later one unset.
	 * userId is the only numeric field. Every other value, mobile and address included, is kept as
	 * text.
	 */
	private static UserBean getUserObj(JSONObject jsonObject, String itemName) {
		UserBean user = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			user = new UserBean();
			try {
				JSONObject jsonObj = jsonObject.getJSONObject(itemName);
				if (jsonObj != null) {
					if (jsonObj.has("userId")) {
						user.setUserId(getIntValue(jsonObj, "userId"));
					}
					if (jsonObj.has("account")) {
						user.setAccount(jsonObj.getString("account"));
					}
					if (jsonObj.has("password")) {
						user.setPassword(jsonObj.getString("password"));
					}
					if (jsonObj.has("nickname")) {
						user.setNickname(jsonObj.getString("nickname"));
					}
					if (jsonObj.has("imgId")) {
						user.setImgId(jsonObj.getString("imgId"));
					}
					if (jsonObj.has("email")) {
						user.setEmail(jsonObj.getString("email"));
					}
					if (jsonObj.has("province")) {
						user.setProvince(jsonObj.getString("province"));
					}
					if (jsonObj.has("city")) {
						user.setCity(jsonObj.getString("city"));
					}
					if (jsonObj.has("gender")) {
						user.setGender(jsonObj.getString("gender"));
					}
					if (jsonObj.has("remark")) {
						user.setRemark(jsonObj.getString("remark"));
					}
					if (jsonObj.has("mobile")) {
						user.setMobile(jsonObj.getString("mobile"));
					}
					if (jsonObj.has("address")) {
						user.setAddress(jsonObj.getString("address"));
					}
					if (jsonObj.has("signature")) {
						user.setSignature(jsonObj.getString("signature"));
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getUserBeanObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getUserBeanObj Exception", e);
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * With isChild false the passed object itself is read and itemName is ignored; list elements
	 * are parsed this way. With isChild true the object nested under itemName is read, and the
	 * method returns null when that key is absent. It also returns null for a null object.
	 */
	private static UserInfo getProfileInfoObj(JSONObject jsonObject, String itemName, boolean isChild) {
		UserInfo userInfo = null;
		if (jsonObject != null && (!isChild || jsonObject.has(itemName))) {
			userInfo = new UserInfo();
			try {
				JSONObject jsonObj = jsonObject;
				if (isChild) {
					jsonObj = jsonObject.getJSONObject(itemName);
				}
				if (jsonObj != null) {
					if (jsonObj.has("nickname")) {
						userInfo.setNickname(jsonObj.getString("nickname"));
					}
					if (jsonObj.has("truename")) {
						userInfo.setTrueName(jsonObj.getString("truename"));
					}
					if (jsonObj.has("mobile")) {
						userInfo.setMobile(jsonObj.getString("mobile"));
					}
					if (jsonObj.has("usertype")) {
						userInfo.setUserType(jsonObj.getString("usertype"));
					}
					// sex uses getInt directly instead of getIntValue. A JSON null or non-numeric
					// sex therefore throws, is logged, and leaves province, country, city,
					// headimgurl and id unset.
					if (jsonObj.has("sex")) {
						userInfo.setSex(jsonObj.getInt("sex"));
					}
					if (jsonObj.has("province")) {
						userInfo.setProvince(jsonObj.getString("province"));
					}
					if (jsonObj.has("country")) {
						userInfo.setCountry(jsonObj.getString("country"));
					}
					if (jsonObj.has("city")) {
						userInfo.setCity(jsonObj.getString("city"));
					}
					if (jsonObj.has("headimgurl")) {
						userInfo.setHeadImgUrl(jsonObj.getString("headimgurl"));
					}
					// id is stored twice, as an int and as its decimal text. An id of 42 gives 42
					// and "42", and a JSON null id gives 0 and "0".
					if (jsonObj.has("id")) {
						userInfo.setId(getIntValue(jsonObj, "id"));
						userInfo.setIdString(getIntValue(jsonObj, "id") + "");
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProfileInfoObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getProfileInfoObj Exception", e);
				e.printStackTrace();
			}
		}
		return userInfo;
	}

	/**
	 * Follows the same isChild rule as getProfileInfoObj. Weight uses getLong, which drops
	 * fractions.
	 */
	private static GoodsBean getGoodsObj(JSONObject jsonObject, String itemName, boolean isChild) {
		// id, sale and store_nums use getInt, and the two prices use getDouble, all without a
		// fallback. A JSON null in any of them throws and leaves every field after it unset,
		// including the photo list.
		GoodsBean goodsInfo = null;
		if (jsonObject != null && (!isChild || jsonObject.has(itemName))) {
			goodsInfo = new GoodsBean();
			try {
				JSONObject jsonObj = jsonObject;
				if (isChild) {
					jsonObj = jsonObject.getJSONObject(itemName);
				}
				if (jsonObj != null) {
					if (jsonObj.has("id")) {
						goodsInfo.setId(jsonObj.getInt("id"));
					}
					if (jsonObj.has("market_price")) {
						goodsInfo.setMarketPrice(jsonObj.getDouble("market_price"));
					}
					if (jsonObj.has("sell_price")) {
						goodsInfo.setSellPrice(jsonObj.getDouble("sell_price"));
					}
					if (jsonObj.has("name")) {
						goodsInfo.setName(jsonObj.getString("name"));
					}
					if (jsonObj.has("img")) {
						goodsInfo.setImg(jsonObj.getString("img"));
					}
					if (jsonObj.has("sale")) {
						goodsInfo.setSale(jsonObj.getInt("sale"));
					}
					if (jsonObj.has("store_nums")) {
						goodsInfo.setStoreNums(jsonObj.getInt("store_nums"));
					}
					if (jsonObj.has("content")) {
						goodsInfo.setContent(jsonObj.getString("content"));
					}
					if (jsonObj.has("weight")) {
						goodsInfo.setWeight(jsonObj.getLong("weight"));
					}
					// getPhotoUrls receives the goods object itself, because it looks up the
					// "photo" key on its own.
					if (jsonObj.has("photo")) {
						goodsInfo.setPhotos(getPhotoUrls(jsonObj));
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProfileInfoObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getProfileInfoObj Exception", e);
				e.printStackTrace();
			}
		}
		return goodsInfo;
	}

	/**
	 * Returns null only for a null object; otherwise it returns a PetInfo holding whatever keys
	 * were read before any failure. cid uses getInt, so a null or non-numeric cid stops the read
	 * before petImgId, petName, sex, typeName and feedingTime. petId is kept as text even when the
	 * server sends a number.
	 */
	private static PetInfo getPetObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		PetInfo petInfo = new PetInfo();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("petId")) {
					petInfo.setPetId(jsonObj.getString("petId"));
				}
				if (jsonObj.has("cid")) {
					petInfo.setCid(jsonObj.getInt("cid"));
				}
				if (jsonObj.has("petImgId")) {
					petInfo.setPetImgId(jsonObj.getString("petImgId"));
				}
				if (jsonObj.has("petName")) {
					petInfo.setPetName(jsonObj.getString("petName"));
				}
				if (jsonObj.has("sex")) {
					petInfo.setSex(jsonObj.getString("sex"));
				}
				if (jsonObj.has("typeName")) {
					petInfo.setTypeName(jsonObj.getString("typeName"));
				}
				if (jsonObj.has("feedingTime")) {
					petInfo.setFeedingTime(jsonObj.getString("feedingTime"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getPetInfoObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getPetInfoObj Exception", e);
				e.printStackTrace();
			}
		}

		return petInfo;
	}

	/**
	 * Maps one feed entry to a BlogBean, including its nested pet and user. For text, pet, user,
	 * the two interrogation keys and nodeName, a value whose text form is "null" is skipped, so
	 * the bean keeps its default instead of the word null. Other text keys, such as title and
	 * device, are copied even when null and then hold the string "null". Counters and flags go
	 * through getIntValue and createTm through getLongValue, so missing or null values become 0.
	 */
	private static BlogBean getBlogObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		BlogBean blogBean = new BlogBean();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("petId")) {
					blogBean.setPetId(jsonObj.getString("petId"));
				}
				if (jsonObj.has("cid")) {
					blogBean.setCid(getIntValue(jsonObj, "cid"));
				}
				if (jsonObj.has("device")) {
					blogBean.setDevice(jsonObj.getString("device"));
				}
				if (jsonObj.has("geo")) {
					blogBean.setGeo(jsonObj.getString("geo"));
				}
				if (jsonObj.has("sourceId")) {
					blogBean.setSourceId(jsonObj.getString("sourceId"));
				}
				if (jsonObj.has("tagId")) {
					blogBean.setTagId(getIntValue(jsonObj, "tagId"));
				}
				// getString turns JSON null into the text "null". This comparison keeps a null
				// text from being stored as that word.
				if (jsonObj.has("text") && !"null".equals(jsonObj.getString("text"))) {
					blogBean.setText(jsonObj.getString("text"));
				}
				if (jsonObj.has("title")) {
					blogBean.setTitle(jsonObj.getString("title"));
				}
				if (jsonObj.has("userId")) {
					blogBean.setUserId(jsonObj.getString("userId"));
				}

				// The pet is read after petId, so the fallback below can tell whether a top-level
				// petId was set. A top-level petId of JSON null was stored as the text "null",
				// which is not null, so it blocks the fallback.
				if (jsonObj.has("pet") && !"null".equals(jsonObj.getString("pet"))) {
					blogBean.setPet(getPetObj(jsonObj.getJSONObject("pet")));
					// 没有 petId 时取宠物信息中的 petId
					String petid = blogBean.getPetId();
					PetInfo petInfo = blogBean.getPet();
					if (petid == null && petInfo != null) {
						if (petInfo.getPetId() != null) {
							blogBean.setPetId(petInfo.getPetId());
						}
					}
				}
				if (jsonObj.has("bookCount")) {
					blogBean.setBookCount(getIntValue(jsonObj, "bookCount"));
				}
				if (jsonObj.has("commentCount")) {
					blogBean.setCommentCount(getIntValue(jsonObj, "commentCount"));
				}
				// getUserObj looks the "user" key up again on this object instead of taking the
				// nested object directly. The "null" check keeps a JSON null user from becoming an
				// empty UserBean.
				if (jsonObj.has("user") && !"null".equals(jsonObj.getString("user"))) {
					blogBean.setUser(getUserObj(jsonObj, "user"));
				}
				if (jsonObj.has("createTm")) {
					blogBean.setCreateTm(getLongValue(jsonObj, "createTm"));
				}
				if (jsonObj.has("feedId")) {
					blogBean.setFeedId(jsonObj.getString("feedId"));
				}
				if (jsonObj.has("isBooked")) {
					blogBean.setIsBooked(getIntValue(jsonObj, "isBooked"));
				}
				if (jsonObj.has("isLiked")) {
					blogBean.setIsLiked(getIntValue(jsonObj, "isLiked"));
				}
				if (jsonObj.has("likeCount")) {
					blogBean.setLikeCount(getIntValue(jsonObj, "likeCount"));
				}
				// The interrogation keys are matched with their capital ID spelling, because has()
				// is case-sensitive. Each value is stored only when it is not JSON null.
				if (jsonObj.has("interrogationValueID") && !"null".equals(jsonObj.getString("interrogationValueID"))) {
					blogBean.setInterrogationValueId(jsonObj.getString("interrogationValueID"));
				}
				if (jsonObj.has("interrogationValueData") && !"null".equals(jsonObj.getString("interrogationValueData"))) {
					blogBean.setInterrogationValueData(jsonObj.getString("interrogationValueData"));
				}
				if (jsonObj.has("nodeName") && !"null".equals(jsonObj.getString("nodeName"))) {
					blogBean.setNodeName(jsonObj.getString("nodeName"));
				}
				if (jsonObj.has("state")) {
					// state is stored as the decimal text of its int value. A state of 2 gives
					// "2", and a JSON null state gives "0" through getIntValue.
					blogBean.setState(new StringBuilder(String.valueOf(getIntValue(jsonObj, "state"))).toString());
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getBlogObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getBlogObj Exception", e);
				e.printStackTrace();
			}
		}
		return blogBean;
	}

	/**
	 * Reads one case entry. caseId and type go through getIntValue, so they become 0 when null or
	 * unreadable; title and url are copied as text. Returns null only for a null object.
	 */
	private static FeedingCase getCaseObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		FeedingCase inquiryCase = new FeedingCase();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("caseId")) {
					inquiryCase.setCaseId(getIntValue(jsonObj, "caseId"));
				}
				if (jsonObj.has("title")) {
					inquiryCase.setTitle(jsonObj.getString("title"));
				}
				if (jsonObj.has("type")) {
					inquiryCase.setType(getIntValue(jsonObj, "type"));
				}
				if (jsonObj.has("url")) {
					inquiryCase.setUrl(jsonObj.getString("url"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getCaseInfoObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getCaseInfoObj Exception", e);
				e.printStackTrace();
			}
		}
		return inquiryCase;
	}
	
	/**
	 * Copies an entry onto ItemSummary's generic fields: eid to id, nodeID to description, ename
	 * to name and type to count. Key lookups are case-sensitive, so entries must spell it nodeID,
	 * while the value readers below look for nodeId.
	 */
	private static ItemSummary getInterrogationEntryObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		ItemSummary entryInfo = new ItemSummary();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("eid")) {
					entryInfo.setId(getIntValue(jsonObj, "eid"));
				}
				if (jsonObj.has("nodeID")) {
					entryInfo.setDescription(jsonObj.getString("nodeID"));
				}
				if (jsonObj.has("ename")) {
					entryInfo.setName(jsonObj.getString("ename"));
				}
				if (jsonObj.has("type")) {
					entryInfo.setCount(getIntValue(jsonObj, "type"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationEntry JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationEntry Exception", e);
				e.printStackTrace();
			}
		}
		return entryInfo;
	}
	
	/**
	 * Copies a node onto Preference: nid to token, ntitle to email and type to level. Only type is
	 * numeric, and it goes through getIntValue.
	 */
	private static Preference getInterrogationNodeObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		Preference nodeInfo = new Preference();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("nid")) {
					nodeInfo.setToken(jsonObj.getString("nid"));
				}
				if (jsonObj.has("ntitle")) {
					nodeInfo.setEmail(jsonObj.getString("ntitle"));
				}
				if (jsonObj.has("type")) {
					nodeInfo.setLevel(getIntValue(jsonObj, "type"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationNode JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationNode Exception", e);
				e.printStackTrace();
			}
		}
		return nodeInfo;
	}
	
	/**
	 * Journal variant of the node reader, copying onto ContentInfo: nid to summary, nname to title
	 * and ttype to priority. It reads ttype where getInterrogationNodeObj reads type.
	 */
	private static ContentInfo getInterrogationNodeInfoObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		ContentInfo nodeInfo = new ContentInfo();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("nid")) {
					nodeInfo.setSummary(jsonObj.getString("nid"));
				}
				if (jsonObj.has("nname")) {
					nodeInfo.setTitle(jsonObj.getString("nname"));
				}
				if (jsonObj.has("ttype")) {
					nodeInfo.setPriority(getIntValue(jsonObj, "ttype"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationNode JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationNode Exception", e);
				e.printStackTrace();
			}
		}
		return nodeInfo;
	}
	
	/**
	 * Copies a value object onto KeyValueEntry: vdata to value, nodeId to note and vid to key, all
	 * as text. Returns null only for a null object.
	 */
	private static KeyValueEntry getInterrogationValueObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		KeyValueEntry valueInfo = new KeyValueEntry();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("vdata")) {
					valueInfo.setValue(jsonObj.getString("vdata"));
				}
				if (jsonObj.has("nodeId")) {
					valueInfo.setNote(jsonObj.getString("nodeId"));
				}
				if (jsonObj.has("vid")) {
					valueInfo.setKey(jsonObj.getString("vid"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationValue JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationValue Exception", e);
				e.printStackTrace();
			}
		}
		return valueInfo;
	}
	
	/**
	 * Reads the same three keys as getInterrogationValueObj but onto ChoiceOption, where nodeId
	 * keeps a field of its own. The journal response uses it.
	 */
	private static ChoiceOption getInterrogationValueInfoObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		ChoiceOption valueInfo = new ChoiceOption();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("vdata")) {
					valueInfo.setValue(jsonObj.getString("vdata"));
				}
				if (jsonObj.has("nodeId")) {
					valueInfo.setNodeId(jsonObj.getString("nodeId"));
				}
				if (jsonObj.has("vid")) {
					valueInfo.setKey(jsonObj.getString("vid"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationValue JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationValue Exception", e);
				e.printStackTrace();
			}
		}
		return valueInfo;
	}
	
	/**
	 * Copies a path object onto ItemLayout: id to sortOrder, path to label, eId to width and type
	 * to height. The three numbers go through getIntValue.
	 */
	private static ItemLayout getInterrogationPathObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		ItemLayout pathInfo = new ItemLayout();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("id")) {
					pathInfo.setSortOrder(getIntValue(jsonObj, "id"));
				}
				if (jsonObj.has("path")) {
					pathInfo.setLabel(jsonObj.getString("path"));
				}
				if (jsonObj.has("eId")) {
					pathInfo.setWidth(getIntValue(jsonObj, "eId"));
				}
				if (jsonObj.has("type")) {
					pathInfo.setHeight(getIntValue(jsonObj, "type"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationPath JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationPath Exception", e);
				e.printStackTrace();
			}
		}
		return pathInfo;
	}
	
	/**
	 * Journal variant of the path reader, copying onto LevelInfo: id to code, path to label and
	 * ttype to level.
	 */
	private static LevelInfo getInterrogationPathInfoObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		LevelInfo pathInfo = new LevelInfo();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("id")) {
					pathInfo.setCode(getIntValue(jsonObj, "id"));
				}
				if (jsonObj.has("path")) {
					pathInfo.setLabel(jsonObj.getString("path"));
				}
				if (jsonObj.has("ttype")) {
					pathInfo.setLevel(getIntValue(jsonObj, "ttype"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationPath JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationPath Exception", e);
				e.printStackTrace();
			}
		}
		return pathInfo;
	}

	/**
	 * Reads one product listing into Goods. Prices go through optDouble with a fallback of 0 and
	 * are narrowed to float, so "19.90" gives 19.9f and a null or non-numeric price gives 0
	 * instead of throwing. The integer counts use getIntValue with the same 0 fallback, createTime
	 * uses getLongValue, and name, iconUrl, productUrl and img stay text. Returns null only for a
	 * null object.
	 */
	private static Goods getProductObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		Goods product = new Goods();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("id")) {
					product.setId(getIntValue(jsonObj, "id"));
				}
				if (jsonObj.has("name")) {
					product.setName(jsonObj.getString("name"));
					// Each product name is logged as it is read.
					Logger.info("zhangsan", "商品名称：" + jsonObj.getString("name"));
				}
				if (jsonObj.has("iconUrl")) {
					product.setIconUrl(jsonObj.getString("iconUrl"));
				}
				if (jsonObj.has("productUrl")) {
					product.setProductUrl(jsonObj.getString("productUrl"));
				}
				if (jsonObj.has("createTime")) {
					product.setCreateTime(getLongValue(jsonObj, "createTime"));
				}
				if (jsonObj.has("sell_price")) {
					// optDouble returns the fallback 0 when the value is null or not numeric. The
					// cast to float keeps only about seven significant digits of the price.
					product.setSellPrice((float) jsonObj.optDouble("sell_price", 0));
				}
				if (jsonObj.has("market_price")) {
					product.setMarketPrice((float) jsonObj.optDouble("market_price", 0));
				}
				if (jsonObj.has("store_nums")) {
					product.setStoreNums(getIntValue(jsonObj, "store_nums"));
				}
				if (jsonObj.has("img")) {
					product.setImg(jsonObj.getString("img"));
				}
				if (jsonObj.has("sale")) {
					product.setSale(getIntValue(jsonObj, "sale"));
				}
				if (jsonObj.has("grade")) {
					product.setGrade(getIntValue(jsonObj, "grade"));
				}
				if (jsonObj.has("comments")) {
					product.setComments(getIntValue(jsonObj, "comments"));
				}
				if (jsonObj.has("favorite")) {
					product.setFavorite(getIntValue(jsonObj, "favorite"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProductObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getProductObj Exception", e);
				e.printStackTrace();
			}
		}

		return product;
	}
	
	/**
	 * Reads a cart or order line into CartItem. Several keys feed the same field, and the later
	 * one wins: goods_array's inner name replaces name, goods_nums replaces count, and real_price
	 * replaces sell_price. So {"sell_price":20,"real_price":18} gives a price of 18. Most other
	 * values, including weight, store_nums and point, are kept as text, while reduce and sum use
	 * getDouble.
	 */
	private static CartItem getGoodsItemObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		CartItem product = new CartItem();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("id")) {
					product.setId(getIntValue(jsonObj, "id"));
				}
				if (jsonObj.has("goods_id")) {
					// goods_id and product_id are kept as text, while the line's own id goes
					// through getIntValue.
					product.setGoodsId(jsonObj.getString("goods_id"));
				}
				if (jsonObj.has("product_id")) {
					product.setProductId(jsonObj.getString("product_id"));
				}
				if (jsonObj.has("name")) {
					product.setName(jsonObj.getString("name"));
				}
				if (jsonObj.has("goods_array")) {
					// goods_array is read with getString and then parsed again, so it works
					// whether the server sends a nested object or a JSON-encoded string. Text that
					// is not a JSON object throws here and leaves type, img and every later field
					// unset.
					JSONObject temp = new JSONObject(jsonObj.getString("goods_array"));
					if (temp != null && temp.has("name")) {
						product.setName(temp.getString("name"));
					}
				}
				if (jsonObj.has("type")) {
					product.setType(jsonObj.getString("type"));
				}
				if (jsonObj.has("img")) {
					product.setImg(jsonObj.getString("img"));
				}
				if (jsonObj.has("count")) {
					product.setCount(getIntValue(jsonObj, "count"));
				}
				// This key is checked after count, so a line carrying both ends with the
				// goods_nums value.
				if (jsonObj.has("goods_nums")) {
					product.setCount(getIntValue(jsonObj, "goods_nums"));
				}
				if (jsonObj.has("sell_price")) {
					product.setPrice(jsonObj.getDouble("sell_price"));
				}
				// This key is checked after sell_price, so real_price wins when both are present.
				// getDouble accepts numeric text such as "18.00", but other text throws and leaves
				// point, weight and the later fields unset.
				if (jsonObj.has("real_price")) {
					product.setPrice(jsonObj.getDouble("real_price"));
				}
				if (jsonObj.has("point")) {
					product.setPoint(jsonObj.getString("point"));
				}
				if (jsonObj.has("weight")) {
					product.setWeight(jsonObj.getString("weight"));
				}
				if (jsonObj.has("store_nums")) {
					product.setStoreNums(jsonObj.getString("store_nums"));
				}
				if (jsonObj.has("exp")) {
					product.setExp(jsonObj.getString("exp"));
				}
				if (jsonObj.has("goods_no")) {
					product.setGoodsNo(jsonObj.getString("goods_no"));
				}
				if (jsonObj.has("reduce")) {
					product.setReduce(jsonObj.getDouble("reduce"));
				}
				if (jsonObj.has("sum")) {
					product.setSum(jsonObj.getDouble("sum"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProductObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getProductObj Exception", e);
				e.printStackTrace();
			}
		}

		return product;
	}
	
	/**
	 * Reads one comment into BlogComment using the same rules as getBlogObj. A text or user whose
	 * value prints as "null" is skipped, and createTm goes through getLongValue. Every id,
	 * replyCommentId included, stays text. Returns null only for a null object.
	 */
	private static BlogComment getCommentObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		BlogComment commentBean = new BlogComment();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("commentId")) {
					commentBean.setCommentId(jsonObj.getString("commentId"));
				}
				if (jsonObj.has("createTm")) {
					commentBean.setCreateTm(getLongValue(jsonObj, "createTm"));
				}
				if (jsonObj.has("device")) {
					commentBean.setDevice(jsonObj.getString("device"));
				}
				if (jsonObj.has("feedId")) {
					commentBean.setFeedId(jsonObj.getString("feedId"));
				}
				if (jsonObj.has("geo")) {
					commentBean.setGeo(jsonObj.getString("geo"));
				}
				if (jsonObj.has("replyCommentId")) {
					commentBean.setReplyCommentId(jsonObj.getString("replyCommentId"));
				}
				if (jsonObj.has("sourceId")) {
					commentBean.setSourceId(jsonObj.getString("sourceId"));
				}
				if (jsonObj.has("text") && !"null".equals(jsonObj.getString("text"))) {
					commentBean.setText(jsonObj.getString("text"));
				}
				if (jsonObj.has("title")) {
					commentBean.setTitle(jsonObj.getString("title"));
				}
				if (jsonObj.has("userId")) {
					commentBean.setUserId(jsonObj.getString("userId"));
				}

				if (jsonObj.has("user") && !"null".equals(jsonObj.getString("user"))) {
					UserBean userBean = getUserObj(jsonObj, "user");
					commentBean.setUser(userBean);
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getCommentObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getCommentObj Exception", e);
				e.printStackTrace();
			}
		}
		return commentBean;
	}

	/**
	 * Reads the upload descriptor under itemName into DownloadItem. The mapping is id to name,
	 * smallId to thumb, messageId to icon, total to startTime, current to endTime, isSuccess to
	 * finished and uri to url. Returns null when the object is null or the key is absent. total
	 * and current go through getLongValue, so null counts become 0.
	 */
	private static DownloadItem getFileDescObj(JSONObject jsonObject, String itemName) {
		DownloadItem fileinfo = null;
		if (jsonObject != null) {
			try {
				// The descriptor is created before the nested object is fetched. If the value is
				// not an object, getJSONObject throws and an empty descriptor is returned rather
				// than null.
				if (jsonObject.has(itemName)) {
					fileinfo = new DownloadItem();
					JSONObject jsonObj = jsonObject.getJSONObject(itemName);
					if (jsonObj != null) {
						if (jsonObj.has("id")) {
							fileinfo.setName(jsonObj.getString("id"));
						}
						if (jsonObj.has("smallId")) {
							fileinfo.setThumb(jsonObj.getString("smallId"));
						}
						if (jsonObj.has("messageId")) {
							fileinfo.setIcon(jsonObj.getString("messageId"));
						}
						if (jsonObj.has("total")) {
							fileinfo.setStartTime(getLongValue(jsonObj, "total"));
						}
						if (jsonObj.has("current")) {
							fileinfo.setEndTime(getLongValue(jsonObj, "current"));
						}
						// getBoolean accepts true or false, and also their text forms in any
						// letter case. So "true" works, but 1 throws and leaves uri unset. A JSON
						// null is skipped by the "null" check.
						if (jsonObj.has("isSuccess") && !"null".equals(jsonObj.getString("isSuccess"))) {
							fileinfo.setFinished(jsonObj.getBoolean("isSuccess"));
						}
						if (jsonObj.has("uri")) {
							fileinfo.setUrl(jsonObj.getString("uri"));
						}
					}
				}

			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getFileDescObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getFileDescObj Exception", e);
				e.printStackTrace();
			}
		}
		return fileinfo;
	}

	/**
	 * Reads the fixed "petList" array through getPetObj. Like every list reader below, it returns
	 * null when the key is absent. It creates the list before fetching the array, so a non-array
	 * value yields an empty list. When an element is not an object it stops, returning the items
	 * read so far. Items keep the array's order.
	 */
	private static List<PetInfo> getPetListObj(JSONObject jsonObject) {
		List<PetInfo> petList = null;
		if (jsonObject != null && jsonObject.has("petList")) {
			try {
				petList = new ArrayList<PetInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("petList");
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					PetInfo pet = getPetObj(jsonArray.getJSONObject(i));
					if (null != pet) {
						petList.add(pet);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getPetListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return petList;
	}

	/**
	 * Feeds each element of the array under itemName to getBlogObj. Absent keys, non-array values
	 * and partial results are handled as in getPetListObj.
	 */
	private static List<BlogBean> getBlogListObj(JSONObject jsonObject, String itemName) {
		List<BlogBean> petList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				petList = new ArrayList<BlogBean>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					BlogBean blog = getBlogObj(jsonArray.getJSONObject(i));
					if (null != blog) {
						petList.add(blog);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getBlogListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return petList;
	}
	
	/**
	 * Product list reader over getProductObj. Absent keys, non-array values and partial results
	 * are handled as in getPetListObj.
	 */
	private static List<Goods> getProductListObj(JSONObject jsonObject, String itemName) {
		List<Goods> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<Goods>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					Goods item = getProductObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProductListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Cart line list reader over getGoodsItemObj. It serves the order list and the goodsList of
	 * the settle and confirm responses.
	 */
	private static List<CartItem> getGoodsItemListObj(JSONObject jsonObject, String itemName) {
		List<CartItem> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<CartItem>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					CartItem item = getGoodsItemObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProductListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Address list reader over getAddressObj. It serves the addressList of the confirm-order
	 * response.
	 */
	private static List<Address> getAddressListObj(JSONObject jsonObject, String itemName) {
		List<Address> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<Address>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					Address item = getAddressObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProductListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Payment list reader over getPaymentObj. It serves the paymentList of the confirm-order
	 * response.
	 */
	private static List<PaymentBean> getPaymentListObj(JSONObject jsonObject, String itemName) {
		List<PaymentBean> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<PaymentBean>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					PaymentBean item = getPaymentObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProductListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	/**
	 * Comment list reader over getCommentObj, used by getBlogDetailRespBean for the comments
	 * array.
	 */
	private static List<BlogComment> getCommentListObj(JSONObject jsonObject, String itemName) {
		List<BlogComment> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<BlogComment>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					BlogComment item = getCommentObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getCommentListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	/**
	 * Profile list reader. Each element goes to getProfileInfoObj with isChild false, so the
	 * element itself is read and the empty itemName is never looked up.
	 */
	private static List<UserInfo> getProfileListObj(JSONObject jsonObject, String itemName) {
		List<UserInfo> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<UserInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					UserInfo item = getProfileInfoObj(jsonArray.getJSONObject(i), "", false);
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProfileListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	/**
	 * Case list reader over getCaseObj, used for the infos array of the case list response.
	 */
	private static List<FeedingCase> getCaseListObj(JSONObject jsonObject, String itemName) {
		List<FeedingCase> inquiryCaseList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				inquiryCaseList = new ArrayList<FeedingCase>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					FeedingCase inquiryCase = getCaseObj(jsonArray.getJSONObject(i));
					if (null != inquiryCase) {
						inquiryCaseList.add(inquiryCase);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getCaseListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inquiryCaseList;
	}
	
	/**
	 * Entry list reader over getInterrogationEntryObj, used for entryInfos in the interrogation
	 * response.
	 */
	private static List<ItemSummary> getInterrogationEntryListObj(JSONObject jsonObject, String itemName) {
		List<ItemSummary> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<ItemSummary>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					ItemSummary item = getInterrogationEntryObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationEntryListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Node list reader over getInterrogationNodeObj, used for nodeInfos in the interrogation
	 * response.
	 */
	private static List<Preference> getInterrogationNodeListObj(JSONObject jsonObject, String itemName) {
		List<Preference> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<Preference>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					Preference item = getInterrogationNodeObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationNodeListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Node list reader over getInterrogationNodeInfoObj, used for nodeInfos in the journal
	 * response.
	 */
	private static List<ContentInfo> getInterrogationNodeInfoListObj(JSONObject jsonObject, String itemName) {
		List<ContentInfo> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<ContentInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					ContentInfo item = getInterrogationNodeInfoObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationNodeListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Value list reader over getInterrogationValueObj, used for valueInfos in the interrogation
	 * response.
	 */
	private static List<KeyValueEntry> getInterrogationValueListObj(JSONObject jsonObject, String itemName) {
		List<KeyValueEntry> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<KeyValueEntry>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					KeyValueEntry item = getInterrogationValueObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationValueListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Value list reader over getInterrogationValueInfoObj, used for valueInfos in the journal
	 * response.
	 */
	private static List<ChoiceOption> getInterrogationValueInfoListObj(JSONObject jsonObject, String itemName) {
		List<ChoiceOption> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<ChoiceOption>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					ChoiceOption item = getInterrogationValueInfoObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationValueListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Path list reader over getInterrogationPathObj, used for pathInfos in the interrogation
	 * response.
	 */
	private static List<ItemLayout> getInterrogationPathListObj(JSONObject jsonObject, String itemName) {
		List<ItemLayout> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<ItemLayout>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					ItemLayout item = getInterrogationPathObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationPathListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * Path list reader over getInterrogationPathInfoObj, used for pathInfos in the journal
	 * response.
	 */
	private static List<LevelInfo> getInterrogationPathInfoListObj(JSONObject jsonObject, String itemName) {
		List<LevelInfo> dataList = null;
		if (jsonObject != null && jsonObject.has(itemName)) {
			try {
				dataList = new ArrayList<LevelInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray(itemName);
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					LevelInfo item = getInterrogationPathInfoObj(jsonArray.getJSONObject(i));
					if (null != item) {
						dataList.add(item);
					}
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getInterrogationPathListObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	/**
	 * @see get the upload response self-defined Bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return UploadRespBean
	 */
	public static UploadRespBean getUploadRespBean(String jsonStr) {
		// Returns null for empty input or for text that is not a JSON object, because the bean is
		// created only after parsing succeeds. Otherwise the bean's retCode holds the code as
		// text, read with getString instead of getIntValue, and its retDesc holds the upload
		// descriptor object.
		UploadRespBean uploadRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return uploadRespBean;
		}
		// The full response text is logged before it is parsed.
		Logger.info("JsonUtil", "getUploadResponseBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			uploadRespBean = new UploadRespBean();
			if (jsonObject != null && jsonObject.has("retCode")) {
				uploadRespBean.setRetCode(jsonObject.getString("retCode"));
			}
			if (jsonObject != null && jsonObject.has("retDesc")) {
				// retDesc here is an object, not a message. If it is plain text, getFileDescObj
				// returns a DownloadItem with no fields set.
				uploadRespBean.setRetDesc(getFileDescObj(jsonObject, "retDesc"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getUploadResponseBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getUploadResponseBean Exception", e);
			e.printStackTrace();
		}

		return uploadRespBean;
	}

	/**
	 * @see get the registser response self-defined Bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return RegisterRespBean
	 */
	public static RegisterRespBean getRegisterRespBean(String jsonStr) {
		// Returns null for empty or malformed input; otherwise the result status plus the
		// registered user. A "user" of JSON null is skipped, so user stays unset instead of
		// becoming an empty UserBean.
		RegisterRespBean registerRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return registerRespBean;
		}
		Logger.info("JsonUtil", "getRegistserResult");
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			registerRespBean = new RegisterRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				registerRespBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("user") && !"null".equals(jsonObject.getString("user"))) {
				registerRespBean.setUser(getUserObj(jsonObject, "user"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getRegistserResult JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getRegistserResult Exception", e);
			e.printStackTrace();
		}

		return registerRespBean;
	}

	/**
	 * @see get the login self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return LoginBean
	 */
	public static LoginBean getLoginBean(String jsonStr) {
		// Login responses carry result as plain text rather than a nested result object. It is
		// therefore copied with getString, and getResultObj is not used. userId goes through
		// getIntValue, and the profile under userinfo goes through getProfileInfoObj with isChild
		// true.
		LoginBean loginBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return loginBean;
		}
		Logger.info("JsonUtil", "getLoginBean");
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			loginBean = new LoginBean();
			if (jsonObject != null && jsonObject.has("result")) {
				loginBean.setResult(jsonObject.getString("result"));
			}
			if (jsonObject != null && jsonObject.has("token")) {
				loginBean.setToken(jsonObject.getString("token"));
			}
			if (jsonObject != null && jsonObject.has("userId")) {
				loginBean.setUserId(getIntValue(jsonObject, "userId"));
			}
			if (jsonObject != null && jsonObject.has("userinfo")) {
				loginBean.setUserInfo(getProfileInfoObj(jsonObject, "userinfo", true));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getLoginBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getLoginBean Exception", e);
			e.printStackTrace();
		}

		return loginBean;
	}
	
	/**
	 * @see get the add pet response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return AddPetResponse
	 */
	public static AddPetResponse getPetRespBean(String jsonStr) {
		// Returns the result status and the new petId, kept as text. Empty or malformed input
		// gives null.
		AddPetResponse petRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return petRespBean;
		}
		Logger.info("JsonUtil", "getPetRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			petRespBean = new AddPetResponse();
			if (jsonObject != null && jsonObject.has("result")) {
				petRespBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("petId")) {
				petRespBean.setPetId(jsonObject.getString("petId"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getPetRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getPetRespBean Exception", e);
			e.printStackTrace();
		}

		return petRespBean;
	}

	/**
	 * @see get the pet list response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return PetListRespBean
	 */
	public static PetListRespBean getPetListRespBean(String jsonStr) {
		// Combines the result status with the pets from getPetListObj, which reads this same
		// object's petList. A petList that is not an array gives an empty list.
		PetListRespBean profileBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return profileBean;
		}
		Logger.info("JsonUtil", "getPetListRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			profileBean = new PetListRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				profileBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("petList")) {
				profileBean.setPetList(getPetListObj(jsonObject));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getPetListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getPetListRespBean Exception", e);
			e.printStackTrace();
		}

		return profileBean;
	}

	/**
	 * @see get the resultbean self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return Channel
	 */
	public static Channel getResultBean(String jsonStr) {
		// Accepts two shapes: the status nested under result, as in {"result":{"retCode":0}}, or
		// flat at the top level, as in {"retCode":0}. The nested shape wins when both are present.
		// If result exists but is not an object, getJSONObject throws after the Channel was
		// created, so a Channel with no fields set is returned. Empty or malformed input returns
		// null.
		Channel result = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return result;
		}
		Logger.info("JsonUtil", "getResultBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("result")) {
				result = new Channel();
				JSONObject jsonObj = jsonObject.getJSONObject("result");
				if (jsonObj != null && jsonObj.has("retCode")) {
					result.setRetCode(getIntValue(jsonObj, "retCode"));
				}
				if (jsonObj != null && jsonObj.has("retDesc")) {
					result.setRetDesc(jsonObj.getString("retDesc"));
				}
			} else if (jsonObject != null) {
				result = new Channel();
				if (jsonObject.has("retCode")) {
					result.setRetCode(getIntValue(jsonObject, "retCode"));
				}
				if (jsonObject.has("retDesc")) {
					result.setRetDesc(jsonObject.getString("retDesc"));
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getResultBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getResultBean Exception", e);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * @see get the profile response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return ProfileRespBean
	 */
	public static ProfileRespBean getProfileRespBean(String jsonStr) {
		// Reads the status and the nested profile object through getProfileInfoObj with isChild
		// true. Empty or malformed input returns null.
		ProfileRespBean profileBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return profileBean;
		}
		Logger.info("JsonUtil", "getProfileRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			profileBean = new ProfileRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				profileBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("profile")) {
				profileBean.setProfile(getProfileInfoObj(jsonObject, "profile", true));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProfileRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProfileRespBean Exception", e);
			e.printStackTrace();
		}

		return profileBean;
	}

	/**
	 * @see get the userinfo self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return ProfileRespBean
	 */
	public static ProfileRespBean getUserinfoRespBean(String jsonStr) {
		// Same as getProfileRespBean but takes the profile from userinfo. It does not log the
		// input, and a failure only prints its stack trace.
		ProfileRespBean profileBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return profileBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			profileBean = new ProfileRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				profileBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("userinfo")) {
				profileBean.setProfile(getProfileInfoObj(jsonObject, "userinfo", true));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return profileBean;
	}

	/**
	 * @see get blog publish response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return BlogPublishRespBean
	 */
	public static BlogPublishRespBean getBlogPublishRespBean(String jsonStr) {
		// Returns the status and the feedId of the published entry, kept as text. Empty or
		// malformed input gives null.
		BlogPublishRespBean blogPublishBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return blogPublishBean;
		}
		Logger.info("JsonUtil", "getBlogPublishRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			blogPublishBean = new BlogPublishRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				blogPublishBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("feedId")) {
				blogPublishBean.setFeedId(jsonObject.getString("feedId"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getBlogPublishRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getBlogPublishRespBean Exception", e);
			e.printStackTrace();
		}

		return blogPublishBean;
	}

	/**
	 * @see get blog list response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return BlogFeedResult
	 */
	public static BlogFeedResult getBlogListRespBean(String jsonStr) {
		// Returns the status and the feed entries under infos, parsed by getBlogListObj in array
		// order.
		BlogFeedResult blogFeedResult = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return blogFeedResult;
		}
		Logger.info("JsonUtil", "getBlogListRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			blogFeedResult = new BlogFeedResult();
			if (jsonObject != null && jsonObject.has("result")) {
				blogFeedResult.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("infos")) {
				blogFeedResult.setInfos(getBlogListObj(jsonObject, "infos"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getBlogListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getBlogListRespBean Exception", e);
			e.printStackTrace();
		}

		return blogFeedResult;
	}

	/**
	 * @see get blog detail response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return BlogDetailRespBean
	 */
	public static BlogDetailRespBean getBlogDetailRespBean(String jsonStr) {
		// Reads the status, one feed entry and its comments. A feed of JSON null is skipped;
		// getJSONObject would throw on it and end the read before the comments.
		BlogDetailRespBean blogDetailRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return blogDetailRespBean;
		}
		Logger.info("JsonUtil", "getBlogDetailRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			blogDetailRespBean = new BlogDetailRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				blogDetailRespBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("feed") && !"null".equals(jsonObject.getString("feed"))) {
				blogDetailRespBean.setFeed(getBlogObj(jsonObject.getJSONObject("feed")));
			}
			if (jsonObject != null && jsonObject.has("comments")) {
				blogDetailRespBean.setComments(getCommentListObj(jsonObject, "comments"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getBlogDetailRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getBlogDetailRespBean Exception", e);
			e.printStackTrace();
		}

		return blogDetailRespBean;
	}

	/**
	 * @see get blog comment response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return BlogCommentRespBean
	 */
	public static BlogCommentRespBean getBlogCommentRespBean(String jsonStr) {
		// Returns the status and the id of the new comment, kept as text.
		BlogCommentRespBean blogCommentRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return blogCommentRespBean;
		}
		Logger.info("JsonUtil", "getBlogCommentRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			blogCommentRespBean = new BlogCommentRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				blogCommentRespBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("commentId")) {
				blogCommentRespBean.setCommentId(jsonObject.getString("commentId"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getBlogCommentRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getBlogCommentRespBean Exception", e);
			e.printStackTrace();
		}

		return blogCommentRespBean;
	}

	/**
	 * @see get the like/unlike response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return LikeUnlikeRespBean
	 */
	public static LikeUnlikeRespBean getLikeUnlikeRespBean(String jsonStr) {
		// Here the status sits inside likeOrUnlikeRsp instead of at the top level, so getResultObj
		// receives that nested object. favorCount is kept as text. Without likeOrUnlikeRsp, the
		// bean is returned with likeUnlike unset. A likeOrUnlikeRsp that is not an object throws
		// and also leaves it unset.
		LikeUnlikeRespBean likeUnlikeRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return likeUnlikeRespBean;
		}
		Logger.info("JsonUtil", "getLikeUnlikeRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			likeUnlikeRespBean = new LikeUnlikeRespBean();
			if (jsonObject != null && jsonObject.has("likeOrUnlikeRsp")) {
				JSONObject jsonObj = jsonObject.getJSONObject("likeOrUnlikeRsp");
				LikeUnlikeBean likeUnlikeBean = null;
				if (jsonObj != null) {
					likeUnlikeBean = new LikeUnlikeBean();
					if (jsonObj.has("favorCount")) {
						likeUnlikeBean.setFavorCount(jsonObj.getString("favorCount"));
					}
					if (jsonObj.has("result")) {
						likeUnlikeBean.setResult(getResultObj(jsonObj));
					}
				}
				likeUnlikeRespBean.setLikeUnlike(likeUnlikeBean);
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getLikeUnlikeRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getLikeUnlikeRespBean Exception", e);
			e.printStackTrace();
		}

		return likeUnlikeRespBean;
	}

	/**
	 * @see get the follow response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return ActivityGroup
	 */
	public static ActivityGroup getFollowRespBean(String jsonStr) {
		// Reuses ActivityGroup for the follow list. The status goes to setChannel, and the users
		// under userList, read as profiles by getProfileListObj, go to setBanners.
		ActivityGroup recordRespInfo = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return recordRespInfo;
		}
		Logger.info("JsonUtil", "getFollowRspBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			recordRespInfo = new ActivityGroup();
			if (jsonObject != null && jsonObject.has("result")) {
				recordRespInfo.setChannel(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("userList")) {
				recordRespInfo.setBanners(getProfileListObj(jsonObject, "userList"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getFollowRspBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getFollowRspBean Exception", e);
			e.printStackTrace();
		}

		return recordRespInfo;
	}

	/**
	 * @see get inquiry case list response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return CaseListRespBean
	 */
	public static CaseListRespBean getCaseListRespBean(String jsonStr) {
		// Returns the status and the cases under infos, read by getCaseListObj. Empty or malformed
		// input gives null.
		CaseListRespBean inquiryCaseListRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return inquiryCaseListRespBean;
		}
		Logger.info("JsonUtil", "CaseListRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			inquiryCaseListRespBean = new CaseListRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				inquiryCaseListRespBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("infos")) {
				inquiryCaseListRespBean.setInfos(getCaseListObj(jsonObject, "infos"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getBlogListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getBlogListRespBean Exception", e);
			e.printStackTrace();
		}

		return inquiryCaseListRespBean;
	}
	
	/**
	 * Fills a ResourceBundle from four parallel arrays: entryInfos to setTexts, nodeInfos to
	 * setPreferences, valueInfos to setNotes and pathInfos to setSizes, with the status on
	 * setChannel. Each list reader catches its own errors. A bad or missing array therefore leaves
	 * only its own field unset or empty, and the others are still read.
	 */
	public static ResourceBundle getInterrogationRespBean(String jsonStr) {
		ResourceBundle inquiryRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return inquiryRespBean;
		}
		Logger.info("JsonUtil", "getInterrogationRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			inquiryRespBean = new ResourceBundle();
			if (jsonObject != null && jsonObject.has("result")) {
				inquiryRespBean.setChannel(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("entryInfos")) {
				inquiryRespBean.setTexts(getInterrogationEntryListObj(jsonObject, "entryInfos"));
			}
			if (jsonObject != null && jsonObject.has("nodeInfos")) {
				inquiryRespBean.setPreferences(getInterrogationNodeListObj(jsonObject, "nodeInfos"));
			}
			if (jsonObject != null && jsonObject.has("valueInfos")) {
				inquiryRespBean.setNotes(getInterrogationValueListObj(jsonObject, "valueInfos"));
			}
			if (jsonObject != null && jsonObject.has("pathInfos")) {
				inquiryRespBean.setSizes(getInterrogationPathListObj(jsonObject, "pathInfos"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getInterrogationRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getInterrogationRespBean Exception", e);
			e.printStackTrace();
		}
		return inquiryRespBean;
	}
	
	/**
	 * Journal form of the interrogation response. nodeInfos, valueInfos and pathInfos are read
	 * with the journal readers onto ContentInfo, ChoiceOption and LevelInfo, and entryInfos is not
	 * read.
	 */
	public static JournalRespBean getJournalRespBean(String jsonStr) {
		JournalRespBean inquiryRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return inquiryRespBean;
		}
		Logger.info("JsonUtil", "getJournalRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			inquiryRespBean = new JournalRespBean();
			if (jsonObject != null && jsonObject.has("result")) {
				inquiryRespBean.setResult(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("nodeInfos")) {
				inquiryRespBean.setNodeInfos(getInterrogationNodeInfoListObj(jsonObject, "nodeInfos"));
			}
			if (jsonObject != null && jsonObject.has("valueInfos")) {
				inquiryRespBean.setValueInfos(getInterrogationValueInfoListObj(jsonObject, "valueInfos"));
			}
			if (jsonObject != null && jsonObject.has("pathInfos")) {
				inquiryRespBean.setPathInfos(getInterrogationPathInfoListObj(jsonObject, "pathInfos"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getInterrogationRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getInterrogationRespBean Exception", e);
			e.printStackTrace();
		}
		return inquiryRespBean;
	}
	
	/**
	 * @see get the product list response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return ItemListResponse
	 */
	public static ItemListResponse getProductListRespBean(String jsonStr) {
		// Reads the shop format, where the status is an int under ret_code instead of a result
		// object. The Channel is attached only when ret_code is present, so a response without it
		// leaves result unset. Products can come from infos or from ret_msg.resultData.
		ItemListResponse productListRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return productListRespBean;
		}
		Logger.info("JsonUtil", "getProductListRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			productListRespBean = new ItemListResponse();
			Channel result = new Channel();
			if (jsonObject != null && jsonObject.has("ret_code")) {
				result.setRetCode(getIntValue(jsonObject, "ret_code"));
				productListRespBean.setResult(result);
			}
			if (jsonObject != null && jsonObject.has("infos")) {
				productListRespBean.setItems(getProductListObj(jsonObject, "infos"));
			}
			// This key is checked after infos, so when ret_msg is present its resultData list
			// replaces the infos list, and a ret_msg without resultData sets items to null.
			// ret_msg is read with getString and parsed again, which accepts both a nested object
			// and a JSON-encoded string.
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				JSONObject jobject = new JSONObject(jsonObject.getString("ret_msg"));
				productListRespBean.setItems(getProductListObj(jobject, "resultData"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean Exception", e);
			e.printStackTrace();
		}

		return productListRespBean;
	}

	/**
	 * @see get the product list response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return ItemListResponse
	 */
	public static ItemListResponse getHomePageProductListRespBean(String jsonStr) {
		// Flattens the products of every category in ret_msg.catPro into one list, in category
		// order. Two categories holding 3 and 2 items under catProduct yield 5 Goods. Categories
		// without catProduct are skipped. ret_msg is parsed from its text form, so it may be a
		// nested object or a JSON-encoded string.
		ItemListResponse productListRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return productListRespBean;
		}
		Logger.info("JsonUtil", "getHomePageProductListRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			productListRespBean = new ItemListResponse();
			Channel result = new Channel();
			List<Goods> list = new ArrayList<Goods>();
			if (jsonObject != null && jsonObject.has("ret_code")) {
				result.setRetCode(getIntValue(jsonObject, "ret_code"));
				productListRespBean.setResult(result);
			}
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				JSONObject jobject = new JSONObject(jsonObject.getString("ret_msg"));
				if (jobject != null && jobject.has("catPro")) {
					JSONArray jsonArray = jobject.getJSONArray("catPro");
					if (null != jsonArray) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject goods = jsonArray.getJSONObject(i);
							if (goods != null && goods.has("catProduct")) {
								JSONArray jsonArr = goods.getJSONArray("catProduct");
								if(null == jsonArr){
									return null;
								}
								for(int iter = 0; iter < jsonArr.length(); iter ++){
									Goods item = getProductObj(jsonArr.getJSONObject(iter));
									if(item != null){
										list.add(item);
									}
								}
							}
						}
						Logger.info("zhangsan", "list 的大小："+list.size());
						// The list is attached only after every category has been read. A failure
						// on any element therefore leaves items unset instead of partly filled.
						productListRespBean.setItems(list);
					}
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean Exception", e);
			e.printStackTrace();
		}

		return productListRespBean;
	}

	/**
	 * @see get the product detail response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return ProductDetailBean
	 */
	public static ProductDetailBean getProductDetailInfo(String jsonStr) {
		// Reads the detail of one goods item from ret_msg through getGoodsObj with isChild true.
		// Unlike the list methods, ret_msg must be a nested object here. getJSONObject does not
		// parse a JSON-encoded string, so in that case the result is an empty GoodsBean.
		ProductDetailBean detailRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return detailRespBean;
		}
		Logger.info("JsonUtil", "getProductDetailInfo:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			detailRespBean = new ProductDetailBean();
			if (jsonObject != null && jsonObject.has("ret_code")) {
				Channel result = new Channel();
				result.setRetCode(getIntValue(jsonObject, "ret_code"));
				detailRespBean.setResult(result);
			}
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				detailRespBean.setGoods(getGoodsObj(jsonObject, "ret_msg", true));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProfileRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProfileRespBean Exception", e);
			e.printStackTrace();
		}

		return detailRespBean;
	}

	/**
	 * @see get the category response self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return CategoryRespBean
	 */
	public static CategoryRespBean getCategoryRespBean(String jsonStr) {
		// Parses the shop category tree and, as a side effect, replaces the stored category table.
		// All stored categories are deleted, then every category at every depth is upserted
		// through getCategoryObj. The returned bean holds the status from ret_code and only the
		// first top-level category, which stays unset for an empty array.
		CategoryRespBean categoryRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return categoryRespBean;
		}

		// Only JSONException is caught below, so an exception thrown by PetshopCategoryDbHelper
		// reaches the caller instead of being logged.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			categoryRespBean = new CategoryRespBean();
			if (jsonObject != null && jsonObject.has("ret_code")) {
				Channel result = new Channel();
				result.setRetCode(getIntValue(jsonObject, "ret_code"));
				categoryRespBean.setResult(result);
			}
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				// The array is fetched before deleteAllCategories. A ret_msg that is not an array
				// therefore throws here and leaves the stored categories untouched. A failure
				// later in the loop leaves the table holding only the categories written so far.
				JSONArray jsonArray = jsonObject.getJSONArray("ret_msg");
				PetshopCategoryDbHelper.getInstance().deleteAllCategories();
				if (jsonArray.length() > 0) {
					// The first top-level category is converted here for the bean and again in the
					// loop below, so it passes through upsertCategory twice.
					categoryRespBean.setCategory(getCategoryObj(jsonArray.getJSONObject(0)));
				}
				for (int index = 0; index < jsonArray.length(); index++) {
					getCategoryObj(jsonArray.getJSONObject(index));
					// Descendants are written depth-first through getChildCategory, each right
					// after its parent.
					if (jsonArray.getJSONObject(index).has("child")) {
						getChildCategory(jsonArray.getJSONObject(index));
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return categoryRespBean;
	}

	/**
	 * Recursively writes every category in jsonObject's child array, and in their own child
	 * arrays, to the database through getCategoryObj. For children [A, B] where A has child [C],
	 * the writes happen in the order A, C, B, and B is returned. The result is the last direct
	 * child, not a descendant. Returns null for a null object, for an empty child array, or when
	 * child is missing or not an array, since getJSONArray then throws and is caught.
	 */
	public static Category getChildCategory(JSONObject jsonObject) {
		Category category = null;
		if (jsonObject != null) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("child");
				for (int index = 0; index < jsonArray.length(); index++) {
					category = getCategoryObj(jsonArray.getJSONObject(index));
					if (jsonArray.getJSONObject(index).has("child")) {
						getChildCategory(jsonArray.getJSONObject(index));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return category;
	}

	/**
	 * Builds a Category from text fields, then writes it to the database through toContentValues
	 * and upsertCategory. The write comes after all field reads inside the same try. A
	 * JSONException during the reads therefore skips the write and returns the partly filled
	 * Category. jsonObject must not be null; callers pass values from getJSONObject, which throws
	 * instead of returning null.
	 */
	private static Category getCategoryObj(JSONObject jsonObject) {
		Category category = new Category();
		try {
			if (jsonObject.has("id")) {
				category.setId(jsonObject.getString("id"));
				Logger.info("zhangsan", "商品分類ID:" + jsonObject.getString("id"));
			}
			if (jsonObject.has("name")) {
				category.setName(jsonObject.getString("name"));
				Logger.info("zhangsan", "商品分類---"+jsonObject.getString("name"));
			}
			if (jsonObject.has("parent_id")) {
				category.setParentId(jsonObject.getString("parent_id"));
			}
			if (jsonObject.has("sort")) {
				category.setSort(jsonObject.getString("sort"));
			}
			if (jsonObject.has("visibility")) {
				category.setVisibility(jsonObject.getString("visibility"));
			}
			if (jsonObject.has("keywords")) {
				category.setKeywords(jsonObject.getString("keywords"));
			}
			if (jsonObject.has("descript")) {
				category.setDescript(jsonObject.getString("descript"));
			}
			if (jsonObject.has("title")) {
				category.setTitle(jsonObject.getString("title"));
			}
			if (jsonObject.has("seller_id")) {
				category.setSellerId(jsonObject.getString("seller_id"));
			}
			if (null != category) {
				// toContentValues may return null, and then nothing is written for this category.
				ContentValues contentValues = PetshopCategoryDbHelper.getInstance().toContentValues(category);
				if (null != contentValues) {
					PetshopCategoryDbHelper.getInstance().upsertCategory(contentValues);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}

	/**
	 * @see get the resultInfobean self-defined bean
	 * 
	 * @param jsonStr
	 *            the json string need to transform
	 * @return ResultInfoBean
	 */
	public static ResultInfoBean getResultInfoBean(String jsonStr) {
		// The bean is created before parsing, so any non-empty input yields a non-null
		// ResultInfoBean, empty when the text is not valid JSON. result is an int here, read
		// through getIntValue.
		ResultInfoBean resultInfoBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return resultInfoBean;
		}
		resultInfoBean = new ResultInfoBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("result")) {
				resultInfoBean.setResult(getIntValue(jsonObject, "result"));
			}
			// A JSON null info is skipped. getVersionInfoObj would otherwise fail to read it as an
			// object and return an empty VersionInfoBean.
			if (jsonObject != null && jsonObject.has("info") && !"null".equals(jsonObject.getString("info"))) {
				// getVersionInfoObj also updates BaseApplication's ready flag when info carries
				// isopenshop.
				resultInfoBean.setInfo(getVersionInfoObj(jsonObject, "info"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getResultbeanObj JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getResultbeanObj Exception", e);
			e.printStackTrace();
		}

		return resultInfoBean;
	}

	/**
	 * @see get the VersionInfoBean self-defined bean
	 * 
	 * @param jsonObject
	 *            the json object holding the version info
	 * @param itemName
	 *            the key of the version info
	 * @return VersionInfoBean
	 */
	public static VersionInfoBean getVersionInfoObj(JSONObject jsonObject, String itemName) {

		// Returns null only for a null object. When itemName is missing or not an object,
		// getJSONObject throws and an empty VersionInfoBean is returned, with the ready flag left
		// unchanged.
		VersionInfoBean versionInfoBean = null;
		if (jsonObject == null) {
			return null;
		}
		versionInfoBean = new VersionInfoBean();
		try {
			JSONObject jsonObj = jsonObject.getJSONObject(itemName);
			if (jsonObj != null && jsonObj.has("versioncode")) {
				versionInfoBean.setVersionCode(getIntValue(jsonObj, "versioncode"));
			}
			if (jsonObj != null && jsonObj.has("updateresc")) {
				versionInfoBean.setUpdateResc(jsonObj.getString("updateresc"));
			}
			if (jsonObj != null && jsonObj.has("updateurl")) {
				versionInfoBean.setUpdateUrl(jsonObj.getString("updateurl"));
			}
			if (jsonObj != null && jsonObj.has("isforce")) {
				versionInfoBean.setIsForce(jsonObj.getString("isforce"));
			}
			if (jsonObj != null && jsonObj.has("apppackname")) {
				versionInfoBean.setAppPackName(jsonObj.getString("apppackname"));
			}
			if (jsonObj != null && jsonObj.has("channelname")) {
				versionInfoBean.setChannelName(jsonObj.getString("channelname"));
			}
			if (jsonObj != null && jsonObj.has("isopenshop")) {
				// Only the exact text Y sets the application ready flag. Any other value clears
				// it, including y, N, or a JSON null printed as "null". An absent isopenshop
				// leaves the flag as it was. The raw text is still stored on the bean.
				if (jsonObj.getString("isopenshop").equals("Y")) {
					BaseApplication.setReady(true);
				} else
					BaseApplication.setReady(false);
				versionInfoBean.setIsOpenShop(jsonObj.getString("isopenshop"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "VersionInfoBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "VersionInfoBean Exception", e);
			e.printStackTrace();
		}
		return versionInfoBean;
	}
	
	/**
	 * Builds a cookie string from ret_msg.cookie, joining the pieces with semicolons in a fixed
	 * order: iweb_user_id, iweb_username, iweb_user_pwd, then PHPSESSID. For a cookie object with
	 * iweb_user_id 7 and iweb_username a, the result is iweb_user_id=7;iweb_username=a. Returns
	 * null for empty input, for a missing ret_msg or cookie, or when either one is not an object.
	 */
	public static String getCookieString(String respStr) {
		String cookieString = null;
		if (StringUtils.isEmpty(respStr)) {
			return cookieString;
		}
		try {
			JSONObject jsonObject = new JSONObject(respStr);
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				JSONObject jObject = jsonObject.getJSONObject("ret_msg");
				if (jObject != null && jObject.has("cookie")) {
					JSONObject jObj = jObject.getJSONObject("cookie");
					if (jObj != null && jObj.has("iweb_user_id")) {
						// The first piece assigns the string and the later ones append to it. The
						// order of these checks is therefore the order of the pieces in the
						// result.
						cookieString = "iweb_user_id=" + jObj.getString("iweb_user_id");
					}
					if (jObj != null && jObj.has("iweb_username")) {
						cookieString += ";iweb_username=" + jObj.getString("iweb_username");
					}
					if (jObj != null && jObj.has("iweb_user_pwd")) {
						cookieString += ";iweb_user_pwd=" + jObj.getString("iweb_user_pwd");
					}
					if (jObj != null && jObj.has("PHPSESSID")) {
						cookieString += ";PHPSESSID=" + jObj.getString("PHPSESSID");
					}
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getCookieString JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getCookieString Exception", e);
			e.printStackTrace();
		}
		return cookieString;
	}
	
	/**
	 * Reads the cart or order list: count through getIntValue, sum through getDouble and the lines
	 * under data through getGoodsItemListObj. A non-numeric sum throws and leaves data unset,
	 * because data is read afterwards. Empty or malformed input gives null.
	 */
	public static OrderListRespBean getOrderListRespBean(String jsonStr) {
		OrderListRespBean orderListRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return orderListRespBean;
		}
		Logger.info("JsonUtil", "getProductListRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			orderListRespBean = new OrderListRespBean();
			new Channel();
			if (jsonObject != null && jsonObject.has("count")) {
				orderListRespBean.setCount(getIntValue(jsonObject, "count"));
			}
			if (jsonObject != null && jsonObject.has("sum")) {
				orderListRespBean.setSum(jsonObject.getDouble("sum"));
			}
			if (jsonObject != null && jsonObject.has("data")) {
				orderListRespBean.setData(getGoodsItemListObj(jsonObject, "data"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean Exception", e);
			e.printStackTrace();
		}
		return orderListRespBean;
	}
	
	/**
	 * Returns null unless ret_msg is present and is an object, because the bean is created only
	 * after ret_msg is fetched. Amounts are read with getDouble, which also accepts numeric text
	 * such as "12.50". A value that is not numeric throws and leaves every amount after it unset.
	 */
	public static SettleOrderRespBean getSettleOrderInfo(String jsonStr) {
		SettleOrderRespBean settleOrderRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return settleOrderRespBean;
		}
		Logger.info("JsonUtil", "getSettleOrderRespInfo:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				JSONObject jObject = jsonObject.getJSONObject("ret_msg");
				settleOrderRespBean = new SettleOrderRespBean();
				if (jObject != null && jObject.has("goodsList")) {
					settleOrderRespBean.setGoodsList(getGoodsItemListObj(jObject, "goodsList"));
				}
				if (jObject != null && jObject.has("weight")) {
					settleOrderRespBean.setWeight(jObject.getDouble("weight"));
				}
				if (jObject != null && jObject.has("sum")) {
					settleOrderRespBean.setSum(jObject.getDouble("sum"));
				}
				if (jObject != null && jObject.has("reduce")) {
					settleOrderRespBean.setReduce(jObject.getDouble("reduce"));
				}
				if (jObject != null && jObject.has("proReduce")) {
					settleOrderRespBean.setProReduce(jObject.getDouble("proReduce"));
				}
				if (jObject != null && jObject.has("final_sum")) {
					settleOrderRespBean.setFinalSum(jObject.getDouble("final_sum"));
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean Exception", e);
			e.printStackTrace();
		}
		return settleOrderRespBean;
	}

	/**
	 * Reads the same totals as getSettleOrderInfo, plus the address and payment lists. Those lists
	 * are read last, so a non-numeric total earlier in ret_msg leaves them unset as well.
	 */
	public static ConfirmOrderRespBean getConfirmOrderInfo(String jsonStr) {
		ConfirmOrderRespBean orderRespBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return orderRespBean;
		}
		Logger.info("JsonUtil", "getConfirmOrderRespInfo:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				JSONObject jObject = jsonObject.getJSONObject("ret_msg");
				orderRespBean = new ConfirmOrderRespBean();
				if (jObject != null && jObject.has("goodsList")) {
					orderRespBean.setGoodsList(getGoodsItemListObj(jObject, "goodsList"));
				}
				if (jObject != null && jObject.has("weight")) {
					orderRespBean.setWeight(jObject.getDouble("weight"));
				}
				if (jObject != null && jObject.has("sum")) {
					orderRespBean.setSum(jObject.getDouble("sum"));
				}
				if (jObject != null && jObject.has("reduce")) {
					orderRespBean.setReduce(jObject.getDouble("reduce"));
				}
				if (jObject != null && jObject.has("proReduce")) {
					orderRespBean.setProReduce(jObject.getDouble("proReduce"));
				}
				if (jObject != null && jObject.has("final_sum")) {
					orderRespBean.setFinalSum(jObject.getDouble("final_sum"));
				}
				if (jObject != null && jObject.has("addressList")) {
					orderRespBean.setAddressList(getAddressListObj(jObject, "addressList"));
				}
				if (jObject != null && jObject.has("paymentList")) {
					orderRespBean.setPaymentList(getPaymentListObj(jObject, "paymentList"));
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean Exception", e);
			e.printStackTrace();
		}
		return orderRespBean;
	}

	/**
	 * Reads the area list under ret_msg through getAreaObj. Input is not checked for emptiness, so
	 * text that does not parse ends in the catch blocks and returns null. A ret_msg that is not an
	 * array returns an empty list, because the list is created first.
	 */
	public static List<AreaBean> getGoodsAreaList(String jsonStr) {
		List<AreaBean> dataList = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				dataList = new ArrayList<AreaBean>();
				JSONArray jsonArray = jsonObject.getJSONArray("ret_msg");
				if (null == jsonArray) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					AreaBean items = getAreaObj(jsonArray.getJSONObject(i));
					if (null != items) {
						dataList.add(items);
					}
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getGoodListObj JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * Copies area_id, area_name, sort and parent_id, all as text. Returns null only for a null
	 * object.
	 */
	private static AreaBean getAreaObj(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		AreaBean area = new AreaBean();
		if (jsonObject != null) {
			try {
				if (jsonObject.has("area_id")) {
					area.setAreaId(jsonObject.getString("area_id"));
				}
				if (jsonObject.has("area_name")) {
					area.setAreaName(jsonObject.getString("area_name"));
				}
				if (jsonObject.has("sort")) {
					area.setSort(jsonObject.getString("sort"));
				}
				if (jsonObject.has("parent_id")) {
					area.setParentId(jsonObject.getString("parent_id"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj Exception", e);
				e.printStackTrace();
			}
		}
		return area;
	}
	
	/**
	 * Reads the addresses under ret_msg.address, where ret_msg must be an object. Returns null
	 * when parsing fails or either key is missing, and an empty list when address is not an array.
	 * If an element is not an object, it returns the addresses read so far.
	 */
	public static List<Address> getAddressList(String jsonStr) {
		List<Address> dataList = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				JSONObject obj = jsonObject.getJSONObject("ret_msg");
				if(obj != null && obj.has("address")){
					dataList = new ArrayList<Address>();
					JSONArray jsonArray = obj.getJSONArray("address");
					if (null == jsonArray) {
						return null;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						Address items = getAddressObj(jsonArray.getJSONObject(i));
						if (null != items) {
							dataList.add(items);
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getGoodListObj JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * Copies an address record as text, including province, city and area alongside their _val
	 * keys. is_default is turned into a boolean. Returns null only for a null object.
	 */
	private static Address getAddressObj(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Address address = new Address();
		if (jsonObject != null) {
			try {
				if (jsonObject.has("id")) {
					address.setId(jsonObject.getString("id"));
				}
				if (jsonObject.has("user_id")) {
					address.setUserId(jsonObject.getString("user_id"));
				}
				if (jsonObject.has("accept_name")) {
					address.setAcceptName(jsonObject.getString("accept_name"));
				}
				if (jsonObject.has("zip")) {
					address.setZip(jsonObject.getString("zip"));
				}
				if (jsonObject.has("telphone")) {
					address.setTelphone(jsonObject.getString("telphone"));
				}
				if (jsonObject.has("country")) {
					address.setCountry(jsonObject.getString("country"));
				}
				if (jsonObject.has("province")) {
					address.setProvince(jsonObject.getString("province"));
				}
				if (jsonObject.has("province_val")) {
					address.setProvinceVal(jsonObject.getString("province_val"));
				}
				if (jsonObject.has("city")) {
					address.setCity(jsonObject.getString("city"));
				}
				if (jsonObject.has("city_val")) {
					address.setCityVal(jsonObject.getString("city_val"));
				}
				if (jsonObject.has("area")) {
					address.setArea(jsonObject.getString("area"));
				}
				if (jsonObject.has("area_val")) {
					address.setAreaVal(jsonObject.getString("area_val"));
				}
				if (jsonObject.has("address")) {
					address.setAddress(jsonObject.getString("address"));
				}
				if (jsonObject.has("mobile")) {
					address.setMobile(jsonObject.getString("mobile"));
				}
				if (jsonObject.has("is_default")) {
					// Only the text 1 marks the address as default. 0, true, or a JSON null
					// printed as "null" all give false, and a missing key leaves the default
					// untouched.
					if(jsonObject.getString("is_default").equals("1")){
						address.setDefault(true);
					}else{
						address.setDefault(false);
					}
					
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj Exception", e);
				e.printStackTrace();
			}
		}
		return address;
	}
	
	/**
	 * Copies the id, name and type of a payment option as text. Returns null only for a null
	 * object.
	 */
	private static PaymentBean getPaymentObj(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PaymentBean payment = new PaymentBean();
		if (jsonObject != null) {
			try {
				if (jsonObject.has("id")) {
					payment.setId(jsonObject.getString("id"));
				}
				if (jsonObject.has("name")) {
					payment.setName(jsonObject.getString("name"));
				}
				if (jsonObject.has("type")) {
					payment.setType(jsonObject.getString("type"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getPaymentObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getPaymentObj Exception", e);
				e.printStackTrace();
			}
		}
		return payment;
	}
	
	/**
	 * Reads the price from the object under the key "1". Null input gives null, and a top-level
	 * object without "1" also gives null. Text that does not parse, such as an empty string, gives
	 * "0.0", as does a "1" that is not an object or has no price. Otherwise the method returns the
	 * price text as sent.
	 */
	public static String getGoodsPrice(String jsonStr) {
		String price = null;
		if (jsonStr == null) {
			return null;
		}else{
			price = "0.0";
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject != null && jsonObject.has("1")) {
					JSONObject obj = jsonObject.getJSONObject("1");
					if(obj != null && obj.has("price")){
						price = obj.getString("price");
					}
				} else {
					price = null;
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj Exception", e);
				e.printStackTrace();
			}
		}
		return price;
	}
	
	/**
	 * Reads the orders under ret_msg.resultData with getOrderObj. Null results, empty lists and
	 * partial lists follow the same rules as getAddressList.
	 */
	public static List<Order> getOrderGoodsList(String jsonStr) {
		List<Order> dataList = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				JSONObject obj = jsonObject.getJSONObject("ret_msg");
				if(obj != null && obj.has("resultData")){
					dataList = new ArrayList<Order>();
					JSONArray jsonArray = obj.getJSONArray("resultData");
					if (null == jsonArray) {
						return null;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						Order items = getOrderObj(jsonArray.getJSONObject(i));
						if (null != items) {
							dataList.add(items);
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getGoodListObj JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * Builds an Order from its line items and header fields. The order_goods lines are read first,
	 * so a line that is not an object throws before any header field is copied, and the order
	 * comes back empty. pay_type goes through getIntValue. Every other header value, amounts and
	 * times included, stays text.
	 */
	private static Order getOrderObj(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Order order = new Order();
		if (jsonObject != null) {
			try {
				if (jsonObject.has("order_goods")) {
					JSONArray jsonArray = jsonObject.getJSONArray("order_goods");
					if (null == jsonArray) {
						return null;
					}
					List<CartItem> dataList = new ArrayList<CartItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						CartItem items = getGoodsItemObj(jsonArray.getJSONObject(i));
						if (null != items) {
							dataList.add(items);
						}
					}
					order.setOrderGoods(dataList);
				}
				if (jsonObject.has("id")) {
					order.setId(jsonObject.getString("id"));
				}
				if (jsonObject.has("order_no")) {
					order.setOrderNo(jsonObject.getString("order_no"));
				}
				if (jsonObject.has("user_id")) {
					order.setUserId(jsonObject.getString("user_id"));
				}
				if (jsonObject.has("pay_type")) {
					order.setPayType(getIntValue(jsonObject, "pay_type"));
				}
				if (jsonObject.has("distribution")) {
					order.setDistribution(jsonObject.getString("distribution"));
				}
				if (jsonObject.has("status")) {
					order.setStatus(jsonObject.getString("status"));
				}
				if (jsonObject.has("pay_status")) {
					order.setPayStatus(jsonObject.getString("pay_status"));
				}
				if (jsonObject.has("distribution_status")) {
					order.setDistributionStatus(jsonObject.getString("distribution_status"));
				}
				if (jsonObject.has("accept_name")) {
					order.setAcceptName(jsonObject.getString("accept_name"));
				}
				if (jsonObject.has("country")) {
					order.setCountry(jsonObject.getString("country"));
				}
				if (jsonObject.has("province")) {
					order.setProvince(jsonObject.getString("province"));
				}
				if (jsonObject.has("city")) {
					order.setCity(jsonObject.getString("city"));
				}
				if (jsonObject.has("area")) {
					order.setArea(jsonObject.getString("area"));
				}
				if (jsonObject.has("address")) {
					order.setAddress(jsonObject.getString("address"));
				}
				if (jsonObject.has("mobile")) {
					order.setMobile(jsonObject.getString("mobile"));
				}
				if (jsonObject.has("real_amount")) {
					order.setRealAmount(jsonObject.getString("real_amount"));
				}
				if (jsonObject.has("payable_freight")) {
					order.setPayableFreight(jsonObject.getString("payable_freight"));
				}
				if (jsonObject.has("real_freight")) {
					order.setRealFreight(jsonObject.getString("real_freight"));
				}
				if (jsonObject.has("pay_time")) {
					order.setPayTime(jsonObject.getString("pay_time"));
				}
				if (jsonObject.has("send_time")) {
					order.setSendTime(jsonObject.getString("send_time"));
				}
				if (jsonObject.has("create_time")) {
					order.setCreateTime(jsonObject.getString("create_time"));
				}
				if (jsonObject.has("completion_time")) {
					order.setCompletionTime(jsonObject.getString("completion_time"));
				}
				if (jsonObject.has("invoice")) {
					order.setInvoice(jsonObject.getString("invoice"));
				}
				if (jsonObject.has("postscript")) {
					order.setPostscript(jsonObject.getString("postscript"));
				}
				if (jsonObject.has("note")) {
					order.setNote(jsonObject.getString("note"));
				}
				if (jsonObject.has("if_del")) {
					order.setIfDel(jsonObject.getString("if_del"));
				}
				if (jsonObject.has("insured")) {
					order.setInsured(jsonObject.getString("insured"));
				}
				if (jsonObject.has("pay_fee")) {
					order.setPayFee(jsonObject.getString("pay_fee"));
				}
				if (jsonObject.has("invoice_title")) {
					order.setInvoiceTitle(jsonObject.getString("invoice_title"));
				}
				if (jsonObject.has("taxes")) {
					order.setTaxes(jsonObject.getString("taxes"));
				}
				if (jsonObject.has("promotions")) {
					order.setPromotions(jsonObject.getString("promotions"));
				}
				if (jsonObject.has("order_amount")) {
					order.setOrderAmount(jsonObject.getString("order_amount"));
				}
				if (jsonObject.has("discount")) {
					order.setDiscount(jsonObject.getString("discount"));
				}
				if (jsonObject.has("prop")) {
					order.setProp(jsonObject.getString("prop"));
				}
				if (jsonObject.has("accept_time")) {
					order.setAcceptTime(jsonObject.getString("accept_time"));
				}
				if (jsonObject.has("exp")) {
					order.setExp(jsonObject.getString("exp"));
				}
				if (jsonObject.has("point")) {
					order.setPoint(jsonObject.getString("point"));
				}
				if (jsonObject.has("type")) {
					order.setType(jsonObject.getString("type"));
				}
				if (jsonObject.has("trade_no")) {
					order.setTradeNo(jsonObject.getString("trade_no"));
				}
				if (jsonObject.has("takeself")) {
					order.setTakeself(jsonObject.getString("takeself"));
				}
				if (jsonObject.has("checkcode")) {
					order.setCheckcode(jsonObject.getString("checkcode"));
				}
				if (jsonObject.has("active_id")) {
					order.setActiveId(jsonObject.getString("active_id"));
				}
				if (jsonObject.has("seller_id")) {
					order.setSellerId(jsonObject.getString("seller_id"));
				}
				if (jsonObject.has("is_checkout")) {
					order.setIsCheckout(jsonObject.getString("is_checkout"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getgoodObj Exception", e);
				e.printStackTrace();
			}
		}
		return order;
	}
	
	/**
	 * Returns null only when the parsed text lacks ret_msg. Text that does not parse, such as an
	 * empty string, is caught and returns the empty OrderSummaryResponse created up front. A
	 * ret_code of 403 stores the code and the ret_msg text, and no summary is built. Any other
	 * code parses ret_msg as the order object.
	 */
	public static OrderSummaryResponse getOrderSummary(String jsonStr) {
		OrderSummaryResponse summaryResponse = new OrderSummaryResponse();
		OrderSummaryBean response = new OrderSummaryBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && jsonObject.has("ret_msg")) {
				if(null != jsonObject || jsonObject.has("ret_code")){
					// ret_code goes through getIntValue, so a missing or null code reads as 0 and
					// takes the order branch.
					int code = getIntValue(jsonObject, "ret_code");
					if(code == 403){
						summaryResponse.setCode(403);
						if(jsonObject.has("ret_msg")){
							// getString returns ret_msg as text even when it is an object, so the
							// message then holds the raw JSON.
							summaryResponse.setMessage(jsonObject.getString("ret_msg"));
						}
					}else{
						// ret_msg must be an object on this path; plain text throws here and
						// leaves the summary unset.
						JSONObject obj = jsonObject.getJSONObject("ret_msg");
						if (obj != null) {			
							if (obj.has("id")) {
								response.setId(obj.getString("id"));
							}
							// Both id and order_id set the same id, and order_id is read second.
							// {"id":"5","order_id":"9"} therefore gives 9.
							if (obj.has("order_id")) {
								response.setId(obj.getString("order_id"));
							}
							if (obj.has("order_no")) {
								response.setOrderNo(obj.getString("order_no"));
							}
							if (obj.has("user_id")) {
								response.setUserId(obj.getString("user_id"));
							}
							if (obj.has("pay_type")) {
								response.setPayType(getIntValue(obj, "pay_type"));
							}
							if (obj.has("distribution")) {
								response.setDistribution(obj.getString("distribution"));
							}
							if (obj.has("status")) {
								response.setStatus(obj.getString("status"));
							}
							if (obj.has("pay_status")) {
								response.setPayStatus(obj.getString("pay_status"));
							}
							if (obj.has("distribution_status")) {
								response.setDistributionStatus(obj.getString("distribution_status"));
							}
							if (obj.has("accept_name")) {
								response.setAcceptName(obj.getString("accept_name"));
							}
							if (obj.has("country")) {
								response.setCountry(obj.getString("country"));
							}
							if (obj.has("province")) {
								response.setProvince(obj.getString("province"));
							}
							if (obj.has("city")) {
								response.setCity(obj.getString("city"));
							}
							if (obj.has("area")) {
								response.setArea(obj.getString("area"));
							}
							if (obj.has("address")) {
								response.setAddress(obj.getString("address"));
							}
							if (obj.has("mobile")) {
								response.setMobile(obj.getString("mobile"));
							}
							if (obj.has("real_amount")) {
								response.setRealAmount(obj.getString("real_amount"));
							}
							if (obj.has("payable_freight")) {
								response.setPayableFreight(obj.getString("payable_freight"));
							}
							if (obj.has("pay_time")) {
								response.setPayTime(obj.getString("pay_time"));
							}
							if (obj.has("send_time")) {
								response.setSendTime(obj.getString("send_time"));
							}
							if (obj.has("create_time")) {
								response.setCreateTime(obj.getString("create_time"));
							}
							if (obj.has("completion_time")) {
								response.setCompletionTime(obj.getString("completion_time"));
							}
							if (obj.has("invoice")) {
								response.setInvoice(obj.getString("invoice"));
							}
							if (obj.has("postscript")) {
								response.setPostscript(obj.getString("postscript"));
							}
							if (obj.has("note")) {
								response.setNote(obj.getString("note"));
							}
							if (obj.has("if_del")) {
								response.setIfDel(obj.getString("if_del"));
							}
							if (obj.has("insured")) {
								response.setInsured(obj.getString("insured"));
							}
							if (obj.has("pay_fee")) {
								response.setPayFee(obj.getString("pay_fee"));
							}
							if (obj.has("invoice_title")) {
								response.setInvoiceTitle(obj.getString("invoice_title"));
							}
							if (obj.has("taxes")) {
								response.setTaxes(obj.getString("taxes"));
							}
							if (obj.has("promotions")) {
								response.setPromotions(obj.getString("promotions"));
							}
							if (obj.has("order_amount")) {
								response.setOrderAmount(obj.getString("order_amount"));
							}
							if (obj.has("discount")) {
								response.setDiscount(obj.getString("discount"));
							}
							if (obj.has("prop")) {
								response.setProp(obj.getString("prop"));
							}
							if (obj.has("accept_time")) {
								response.setAcceptTime(obj.getString("accept_time"));
							}
							if (obj.has("exp")) {
								response.setExp(obj.getString("exp"));
							}
							if (obj.has("point")) {
								response.setPoint(obj.getString("point"));
							}
							if (obj.has("type")) {
								response.setType(obj.getString("type"));
							}
							if (obj.has("trade_no")) {
								response.setTradeNo(obj.getString("trade_no"));
							}
							if (obj.has("takeself")) {
								response.setTakeself(obj.getString("takeself"));
							}
							if (obj.has("checkcode")) {
								response.setCheckcode(obj.getString("checkcode"));
							}
							if (obj.has("active_id")) {
								response.setActiveId(obj.getString("active_id"));
							}
							if (obj.has("seller_id")) {
								response.setSellerId(obj.getString("seller_id"));
							}
							if (obj.has("is_checkout")) {
								response.setIsCheckout(obj.getString("is_checkout"));
							}
							// The summary is attached only after every field has been read, so a
							// failure part-way leaves it unset rather than partly filled.
							summaryResponse.setOrderSummary(response);
						}
					}
				}
			}else{
				summaryResponse = null;
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getgoodObj JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getgoodObj Exception", e);
			e.printStackTrace();
		}
		return summaryResponse;
	}
	
	/**
	 * Returns the OrderDetail created before parsing, so the result is never null. Text that does
	 * not parse, or a missing ret_msg that makes getJSONObject throw, yields an empty detail.
	 * Unlike getOrderSummary, pay_type stays text, and order_id has its own field instead of
	 * overwriting id.
	 */
	public static OrderDetail getOrderDetail(String jsonStr) {
		OrderDetail response = new OrderDetail();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject == null) {
				response = null;
			}else{
				JSONObject obj = jsonObject.getJSONObject("ret_msg");
				if (obj != null) {
					if (obj.has("id")) {
						response.setId(obj.getString("id"));
					}
					if (obj.has("order_no")) {
						response.setOrderNo(obj.getString("order_no"));
					}
					if (obj.has("user_id")) {
						response.setUserId(obj.getString("user_id"));
					}
					if (obj.has("pay_type")) {
						response.setPayType(obj.getString("pay_type"));
					}
					if (obj.has("distribution")) {
						response.setDistribution(obj.getString("distribution"));
					}
					if (obj.has("status")) {
						response.setStatus(obj.getString("status"));
					}
					if (obj.has("pay_status")) {
						response.setPayStatus(obj.getString("pay_status"));
					}
					if (obj.has("distribution_status")) {
						response.setDistributionStatus(obj.getString("distribution_status"));
					}
					if (obj.has("accept_name")) {
						response.setAcceptName(obj.getString("accept_name"));
					}
					if (obj.has("country")) {
						response.setCountry(obj.getString("country"));
					}
					if (obj.has("province")) {
						response.setProvince(obj.getString("province"));
					}
					if (obj.has("city")) {
						response.setCity(obj.getString("city"));
					}
					if (obj.has("area")) {
						response.setArea(obj.getString("area"));
					}
					if (obj.has("address")) {
						response.setAddress(obj.getString("address"));
					}
					if (obj.has("mobile")) {
						response.setMobile(obj.getString("mobile"));
					}
					if (obj.has("real_amount")) {
						response.setRealAmount(obj.getString("real_amount"));
					}
					if (obj.has("payable_freight")) {
						response.setPayableFreight(obj.getString("payable_freight"));
					}
					if (obj.has("pay_time")) {
						response.setPayTime(obj.getString("pay_time"));
					}
					if (obj.has("send_time")) {
						response.setSendTime(obj.getString("send_time"));
					}
					if (obj.has("create_time")) {
						response.setCreateTime(obj.getString("create_time"));
					}
					if (obj.has("completion_time")) {
						response.setCompletionTime(obj.getString("completion_time"));
					}
					if (obj.has("invoice")) {
						response.setInvoice(obj.getString("invoice"));
					}
					if (obj.has("postscript")) {
						response.setPostscript(obj.getString("postscript"));
					}
					if (obj.has("note")) {
						response.setNote(obj.getString("note"));
					}
					if (obj.has("if_del")) {
						response.setIfDel(obj.getString("if_del"));
					}
					if (obj.has("insured")) {
						response.setInsured(obj.getString("insured"));
					}
					if (obj.has("pay_fee")) {
						response.setPayFee(obj.getString("pay_fee"));
					}
					if (obj.has("invoice_title")) {
						response.setInvoiceTitle(obj.getString("invoice_title"));
					}
					if (obj.has("taxes")) {
						response.setTaxes(obj.getString("taxes"));
					}
					if (obj.has("promotions")) {
						response.setPromotions(obj.getString("promotions"));
					}
					if (obj.has("order_amount")) {
						response.setOrderAmount(obj.getString("order_amount"));
					}
					if (obj.has("discount")) {
						response.setDiscount(obj.getString("discount"));
					}
					if (obj.has("prop")) {
						response.setProp(obj.getString("prop"));
					}
					if (obj.has("accept_time")) {
						response.setAcceptTime(obj.getString("accept_time"));
					}
					if (obj.has("exp")) {
						response.setExp(obj.getString("exp"));
					}
					if (obj.has("point")) {
						response.setPoint(obj.getString("point"));
					}
					if (obj.has("type")) {
						response.setType(obj.getString("type"));
					}
					if (obj.has("trade_no")) {
						response.setTradeNo(obj.getString("trade_no"));
					}
					if (obj.has("takeself")) {
						response.setTakeself(obj.getString("takeself"));
					}
					if (obj.has("checkcode")) {
						response.setCheckcode(obj.getString("checkcode"));
					}
					if (obj.has("active_id")) {
						response.setActiveId(obj.getString("active_id"));
					}
					if (obj.has("seller_id")) {
						response.setSellerId(obj.getString("seller_id"));
					}
					if (obj.has("is_checkout")) {
						response.setIsCheckout(obj.getString("is_checkout"));
					}
					if(obj.has("order_id")){
						response.setOrderId(obj.getString("order_id"));
					}
					if(obj.has("delivery")){
						response.setDelivery(obj.getString("delivery"));
					}
					if(obj.has("province_str")){
						response.setProvinceStr(obj.getString("province_str"));
					}
					if(obj.has("city_str")){
						response.setCityStr(obj.getString("city_str"));
					}
					if(obj.has("area_str")){
						response.setAreaStr(obj.getString("area_str"));
					}
					// freight must be an object holding id, freight_name and delivery_code as
					// text. The FreightBean is attached only after its fields are read, so a
					// freight that is not an object leaves freight unset.
					if(obj.has("freight")){
						FreightBean freightBean = new FreightBean();
						JSONObject jsonObject2 = obj.getJSONObject("freight");
						if(jsonObject2.has("id")){
							freightBean.setId(jsonObject2.getString("id"));
						}
						if(jsonObject2.has("freight_name")){
							freightBean.setFreightName(jsonObject2.getString("freight_name"));
						}
						if(jsonObject2.has("delivery_code")){
							freightBean.setDeliveryCode(jsonObject2.getString("delivery_code"));
						}
						response.setFreight(freightBean);
					}
						
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getorderDetail JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getorderDetail Exception", e);
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Copies tid, app, url_r and url_h as text into PayInfo. Empty or malformed input gives null.
	 */
	public static PayInfo getTradeInfo(String jsonStr) {
		PayInfo tradeBeanInfo = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return tradeBeanInfo;
		}
		Logger.info("JsonUtil", "getTradeBeanInfo:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			tradeBeanInfo = new PayInfo();
			if (jsonObject != null && jsonObject.has("tid")) {
				tradeBeanInfo.setTid(jsonObject.getString("tid"));
			}
			if (jsonObject != null && jsonObject.has("app")) {
				tradeBeanInfo.setApp(jsonObject.getString("app"));
			}
			if (jsonObject != null && jsonObject.has("url_r")) {
				tradeBeanInfo.setUrlR(jsonObject.getString("url_r"));
			}
			if (jsonObject != null && jsonObject.has("url_h")) {
				tradeBeanInfo.setUrlH(jsonObject.getString("url_h"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean Exception", e);
			e.printStackTrace();
		}
		return tradeBeanInfo;
	}
	
	/**
	 * Reads the nested wxpay object through getWXPayInfo, plus the top-level app, url_r and tid.
	 * Returns null for empty or malformed input. A wxpay that cannot be read sets wxPay to null
	 * while the other fields are still read.
	 */
	public static WXTradeBean getWXTradeInfo(String jsonStr) {
		WXTradeBean wxTradeBeanInfo = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return wxTradeBeanInfo;
		}
		Logger.info("JsonUtil", "getWXTradeBeanInfo:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			wxTradeBeanInfo = new WXTradeBean();
			if (jsonObject != null && jsonObject.has("wxpay")) {
				wxTradeBeanInfo.setWxPay(getWXPayInfo(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("app")) {
				wxTradeBeanInfo.setApp(jsonObject.getString("app"));
			}
			if (jsonObject != null && jsonObject.has("url_r")) {
				wxTradeBeanInfo.setUrlR(jsonObject.getString("url_r"));
			}
			if (jsonObject != null && jsonObject.has("tid")) {
				wxTradeBeanInfo.setTid(jsonObject.getString("tid"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getWXTradeBeanInfo JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getWXTradeBeanInfo Exception", e);
			e.printStackTrace();
		}
		return wxTradeBeanInfo;
	}
	
	/**
	 * Reads jsonObject's wxpay object into the nested WXPayInfo type, copying appid, noncestr,
	 * package, partnerid, prepayid, timestamp and sign as text. The instance comes from getPayInfo
	 * on a new WXTradeBean instead of a constructor call. Returns null for a null object, or when
	 * wxpay is missing or not an object.
	 */
	public static WXTradeBean.WXPayInfo getWXPayInfo(JSONObject jsonObject) {
		WXTradeBean.WXPayInfo wxPayInfo = null;
		if (jsonObject == null) {
			return wxPayInfo;
		}
		try {
			JSONObject jObj = jsonObject.getJSONObject("wxpay");
			if(jObj != null){
				wxPayInfo = new WXTradeBean().getPayInfo();
				if (jObj != null && jObj.has("appid")) {
					wxPayInfo.setAppid(jObj.getString("appid"));
				}
				if (jObj != null && jObj.has("noncestr")) {
					wxPayInfo.setNoncestr(jObj.getString("noncestr"));
				}
				if (jObj != null && jObj.has("package")) {
					wxPayInfo.setPackage(jObj.getString("package"));
				}
				if (jObj != null && jObj.has("partnerid")) {
					wxPayInfo.setPartnerid(jObj.getString("partnerid"));
				}
				if (jObj != null && jObj.has("prepayid")) {
					wxPayInfo.setPrepayid(jObj.getString("prepayid"));
				}
				if (jObj != null && jObj.has("timestamp")) {
					wxPayInfo.setTimestamp(jObj.getString("timestamp"));
				}
				if (jObj != null && jObj.has("sign")) {
					wxPayInfo.setSign(jObj.getString("sign"));
				}
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getWXPayWInfo JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getWXPayWInfo Exception", e);
			e.printStackTrace();
		}
		return wxPayInfo;
	}
	
	/**
	 * Copies app, url_r and alipay_str as text into AliPayBean, with alipay_str kept as received.
	 * Empty or malformed input gives null.
	 */
	public static AliPayBean getAliTradeInfo(String jsonStr) {
		AliPayBean aliPayBeanInfo = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return aliPayBeanInfo;
		}
		Logger.info("JsonUtil", "getAliTradeBeanInfo:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			aliPayBeanInfo = new AliPayBean();
			if (jsonObject != null && jsonObject.has("app")) {
				aliPayBeanInfo.setApp(jsonObject.getString("app"));
			}
			if (jsonObject != null && jsonObject.has("url_r")) {
				aliPayBeanInfo.setUrlR(jsonObject.getString("url_r"));
			}
			if (jsonObject != null && jsonObject.has("alipay_str")) {
				aliPayBeanInfo.setAlipayStr(jsonObject.getString("alipay_str"));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getAliTradeBeanInfo JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getAliTradeBeanInfo Exception", e);
			e.printStackTrace();
		}
		return aliPayBeanInfo;
	}

	/**
	 * Reads the status and one report. feedReport is read with getString and parsed again, so it
	 * may be a nested object or a JSON-encoded string. A JSON null prints as "null", which does
	 * not parse as an object, so activity stays unset.
	 */
	public static ActivityRecord getFeedReportRespBean(String jsonStr) {
		ActivityRecord resultInfoBean = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return resultInfoBean;
		}
		Logger.info("JsonUtil", "getFeedReportRespBean:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			resultInfoBean = new ActivityRecord();
			if (jsonObject != null && jsonObject.has("result")) {
				resultInfoBean.setChannel(getResultObj(jsonObject));
			}
			if (jsonObject != null && jsonObject.has("feedReport")) {
				JSONObject jsonObj = new JSONObject(jsonObject.getString("feedReport"));
				resultInfoBean.setActivity(getFeedReportObj(jsonObj));
			}
		} catch (JSONException e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean JSONException", e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warningWithTrace("JsonUtil", "getProductListRespBean Exception", e);
			e.printStackTrace();
		}
		return resultInfoBean;
	}
	
	/**
	 * Maps the report onto ActivityInfo2's generic fields. reportId goes to startTime, feedId to
	 * endTime, petId to sourceId, title to updateTime, textSymptom to createTime,
	 * interrogationValueID to openFlag, interrogationValueData to content, sourceId to name and
	 * illReasons to id. diagnosis, treatAdvice, prescription, goodsId and goodsNum go to extraOne
	 * through extraFive. userId and expertId are the only numbers, read through getIntValue into
	 * channelId and actionType.
	 */
	private static ActivityInfo2 getFeedReportObj(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		ActivityInfo2 productActivity = new ActivityInfo2();
		if (jsonObject != null) {
			try {
				if (jsonObject.has("reportId")) {
					productActivity.setStartTime(jsonObject.getString("reportId"));
				}
				if (jsonObject.has("feedId")) {
					productActivity.setEndTime(jsonObject.getString("feedId"));
				}
				if (jsonObject.has("petId")) {
					productActivity.setSourceId(jsonObject.getString("petId"));
				}
				if (jsonObject.has("userId")) {
					productActivity.setChannelId(getIntValue(jsonObject, "userId"));
				}
				if (jsonObject.has("expertId")) {
					productActivity.setActionType(getIntValue(jsonObject, "expertId"));
				}
				if (jsonObject.has("title")) {
					productActivity.setUpdateTime(jsonObject.getString("title"));
				}
				if (jsonObject.has("textSymptom")) {
					productActivity.setCreateTime(jsonObject.getString("textSymptom"));
				}
				if (jsonObject.has("interrogationValueID")) {
					productActivity.setOpenFlag(jsonObject.getString("interrogationValueID"));
				}
				if (jsonObject.has("interrogationValueData")) {
					productActivity.setContent(jsonObject.getString("interrogationValueData"));
				}
				if (jsonObject.has("sourceId")) {
					productActivity.setName(jsonObject.getString("sourceId"));
				}
				if (jsonObject.has("illReasons")) {
					productActivity.setId(jsonObject.getString("illReasons"));
				}
				if (jsonObject.has("diagnosis")) {
					productActivity.setExtraOne(jsonObject.getString("diagnosis"));
				}
				if (jsonObject.has("treatAdvice")) {
					productActivity.setExtraTwo(jsonObject.getString("treatAdvice"));
				}
				if (jsonObject.has("prescription")) {
					productActivity.setExtraThree(jsonObject.getString("prescription"));
				}
				if (jsonObject.has("goodsId")) {
					productActivity.setExtraFour(jsonObject.getString("goodsId"));
				}
				if (jsonObject.has("goodsNum")) {
					productActivity.setExtraFive(jsonObject.getString("goodsNum"));
				}
			} catch (JSONException e) {
				Logger.warningWithTrace("JsonUtil", "getProductObj JSONException", e);
				e.printStackTrace();
			} catch (Exception e) {
				Logger.warningWithTrace("JsonUtil", "getProductObj Exception", e);
				e.printStackTrace();
			}
		}
		return productActivity;
	}
}
