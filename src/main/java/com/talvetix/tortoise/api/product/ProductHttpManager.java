/*
 * Builds the shop catalog requests: category listings, keyword search, home page, product details,
 * the category list and click log reports. Each public method fills a map and calls executeRequest
 * with an action code, which buildUrl, buildBody, processData and getHttpMethod switch on.
 * getNameValuePairs adds the token pair for every action. Most values travel in the URL; only
 * actions 2 and 3 send the map as a JSON body.
 */
package com.talvetix.tortoise.api.product;

import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.HttpManager;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.ResponseType;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.JsonUtil;
import com.talvetix.tortoise.util.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 与商品相关的远程接口
 * 
 */
public class ProductHttpManager extends HttpManager {

	/**
	 * 按分类id查询商品列表
	 * 
	 * @param categoryId
	 *            商品的分类id
	 */
	public void getProductListByCategory(String categoryId,
			ResponseListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("categoryId", categoryId);
		executeRequest(1, map, true,
				listener);
	}

	// 根据关键字查询商品获取商品列表
	public void searchProduct(String keyword, ResponseListener listener1) {
		// The keyword is encoded here, before it enters the map, because buildUrl appends word as
		// it is; "dog food" becomes "dog+food". If encoding fails, executeRequest is not called
		// and nothing reaches the listener.
		try {
			String encodedString = URLEncoder.encode(keyword, "UTF-8");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("word", encodedString);
			executeRequest(6, map,
					true, listener1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// 获取首界面商品列表
	public void getHomePage(ResponseListener listener2) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		executeRequest(5, map,
				true, listener2);
	}

	// 获取指定的商品详情
	public void getProductDetail(int productId, ResponseListener listener2) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", productId);
		// Action 3 is posted: the id fills the $ in shopProductsUrl and is also sent in the JSON
		// body.
		executeRequest(3, map, true,
				listener2);
	}

	// 获取商品分类列表
	public void getCategoryList(ResponseListener listener3) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		executeRequest(4, map,
				true, listener3);
	}

	@Override
	protected String buildUrl(int action, Map<String, Object> sendData) {
		String url = "";
		switch (action) {
		case 1: // 商品列表
			// Appending "" turns the value into text, so a missing id gives "null". The $
			// placeholder is then replaced; for example, categoryId "12" gives
			// ...cat=12&format=json.
			String categoryId = sendData.get("categoryId") + "";
			url = ApiUrls.shopIndexUrl
					+ "controller=site&action=pro_list&cat=$&format=json";
			url = url.replace("$", categoryId);
			break;

		case 3: // 商品详情
			url = ApiUrls.shopProductsUrl.replace("$", "" + sendData.get("id"));
			break;

		case 2: // 点击日志上报
			url = ApiUrls.clickLogAddUrl;
			break;
		case 4: // 商品分类列表
			url = ApiUrls.shopIndexUrl
					+ "controller=site&action=cat_list&format=json";
			break;
		case 5: // 首页商品列表
			Logger.info("JL", "获取首页数据");
			url = ApiUrls.shopIndexUrl
					+ "controller=site&action=index&format=json";
			break;
		case 6: // 关键字搜索
			// The word was already URL-encoded in searchProduct. Encoding it again here would turn
			// each "+" into "%2B".
			url = ApiUrls.shopIndexUrl + "controller=site&action=search_list&word="
					+ sendData.get("word") + 
					"&format=json";
			break;
		default:
			Logger.error("ProductHttpManager", "[getUrl()] request's action is invalid!");
			break;
		}

		// For an unknown action, the empty url is logged and returned.
		Logger.info("ProductHttpManager", "getUrl:" + url);

		return url;
	}

	@Override
	protected String buildBody(int action, Map<String, Object> sendData) {
		// Actions 2 and 3 serialize the whole map; every other action, and a null map, gives a
		// null body.
		String body = null;
		if (sendData == null) {
			Logger.info("ProductHttpManager", "[getBody()] input parameter(sendData) is null");
		} else {
			switch (action) {
			case 2:
				body = toJson(sendData);
				break;
			case 3:
				body = toJson(sendData);
				break;
			default:
				Logger.error("ProductHttpManager", "[getBody()] request's action is invalid!");
				break;
			}
		}
		return body;
	}

	@Override
	protected Object processData(int action, Map<String, Object> sendData,
			ApiResponse response) {
		// Actions 1 and 6 share the product list parser; codes without a case yield null.
		Object obj = null;
		switch (action) {
		case 1:
			Logger.info("devtester", "GET_PRODUCT_LIST_ACTION: "
					+ response.b());
			obj = JsonUtil.getProductListRespBean(response.b());
			break;

		case 3:
			Logger.info("devtester", "GET_PRODUCT_DETAIL_ACTION: "
					+ response.b());
			obj = JsonUtil.getProductDetailInfo(response.b());
			break;

		case 2:
			Logger.info("devtester", "REPORT_PRODUCT_CLICK: " + response.b());
			obj = JsonUtil.getResultBean(response.b());
			break;
		case 4:
			Logger.info("devtester", "GET_PRODUCT_CATEGORYLIST_ACTION: "
					+ response.b());
			obj = JsonUtil.getCategoryRespBean(response.b());
			break;
		case 5:
			Logger.info("devtester", "GET_HOMEAGE_PRODUCT_LIST_ACTION: "
					+ response.b());
			obj = JsonUtil.getHomePageProductListRespBean(response.b());
			break;
		case 6:
			Logger.info("devtester", "SEARCH_PRODUCT_BYKEYS_ACTION: "
					+ response.b());
			obj = JsonUtil.getProductListRespBean(response.b());
			break;
		}
		return obj;
	}

	@Override
	protected ResponseType getResponseType(int action) {
		return ResponseType.JSON;
	}

	@Override
	protected HttpMethod getHttpMethod(int action) {
		// Actions 1, 5 and 6 use GET; actions 2, 3 and 4 are sent as POST.
		HttpMethod method = HttpMethod.POST;
		if (action == 1
				|| action == 5 || 
				action == 6) {
			method = HttpMethod.GET;
		}
		return method;
	}

	@Override
	protected List<NameValuePair> getNameValuePairs(int action,
			Map<String, Object> paramsMap) {
		// A new list with one TokenHeader is made on every call and for every action. The token is
		// therefore read when the pair's value is read, not when the manager is built.
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new TokenHeader());
		

		return headers;
	}

	@Override
	protected boolean isSkipParsing(int action) {
		return false;
	}

}
