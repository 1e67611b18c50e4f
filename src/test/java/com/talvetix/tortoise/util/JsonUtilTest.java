/*
 * Checks that JsonUtil turns server answer bodies into model beans: feed lists with their result
 * envelope, login answers, cart contents and checkout details. Each test writes its JSON with
 * single quotes and runs it through json(), then asserts on the beans' getters. The last test
 * covers refusals, where a bean keeps the answer's code and leaves its content null, or where no
 * bean comes back at all. It also covers bodies that are not JSON, are empty or are null, for
 * which every parser tested returns null. Robolectric's runner lets Android framework classes load
 * on the plain JVM.
 */
package com.talvetix.tortoise.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogFeedResult;
import com.talvetix.tortoise.common.model.CartItem;
import com.talvetix.tortoise.common.model.LoginBean;
import com.talvetix.tortoise.common.model.OrderListRespBean;
import com.talvetix.tortoise.common.model.OrderSummaryResponse;
import com.talvetix.tortoise.shop.model.ConfirmOrderRespBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answers are written as the stand-in server (stubs/.../standin) gives them. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
	/**
	 * Swaps every single quote for a double quote, so {'a':'b'} becomes {"a":"b"}; a text value
	 * that itself needs an apostrophe cannot be written this way.
	 */
	private static String json(String singleQuoted) {
		return singleQuoted.replace('\'', '"');
	}

	/**
	 * One cart line shared by the cart and checkout tests; goods_id arrives as the string '1'
	 * while count, sell_price and sum are numbers, and the assertions check both kinds.
	 */
	private static final String GOODS_LINE = "{'id':1,'goods_id':'1','product_id':'0','name':'陆龟成长粮 500g',"
			+ "'img':'upload/goods/1.jpg','type':'goods','count':2,'sell_price':39.9,'sum':79.8,'weight':'550',"
			+ "'store_nums':'100','point':'0','exp':'0','goods_no':'SD1','reduce':0}";

	@Test
	public void feedListKeepsTheEnvelopeAndEachFeedWithItsPetAndUser() {
		// Two feeds: the first carries a pet, a user and a comma-joined list of picture names; the
		// second has no pet and no sourceId, which must come back null rather than empty.
		BlogFeedResult list = JsonUtil.getBlogListRespBean(json("{'result':{'retCode':0,'retDesc':''},'infos':["
				+ "{'petId':'3001','cid':1,'sourceId':'7001.jpg,7002.jpg','text':'晒太阳','feedId':'1002','userId':'10001',"
				+ "'createTm':1475900000123,'state':0,'pet':{'petId':'3001','cid':1,'petImgId':'p.jpg','petName':'小黑',"
				+ "'sex':'1','typeName':'苏卡达','feedingTime':'2015-06'},'user':{'userId':10001,'account':'',"
				+ "'nickname':'微信用户10001','imgId':'h.jpg','mobile':''},'commentCount':2,'likeCount':1,'isLiked':1,"
				+ "'bookCount':0,'isBooked':0},"
				+ "{'cid':1,'text':'无宠物','feedId':'1001','userId':'10002','createTm':1475900000001,'state':0,"
				+ "'user':{'userId':10002,'nickname':'龟友'},'commentCount':0,'likeCount':0,'isLiked':0}]}"));

		// The retCode of the result envelope is what the channel's code reports.
		assertEquals(0, list.getChannel().getCode());
		assertEquals(2, list.getFeeds().size());
		BlogBean feed = list.getFeeds().get(0);
		assertEquals("1002", feed.getFeedId());
		assertEquals("晒太阳", feed.getText());
		assertEquals("7001.jpg,7002.jpg", feed.getSourceId());
		assertEquals("10001", feed.getUserId());
		// createTm is in milliseconds and 1475900000123 exceeds the int maximum of 2147483647, so
		// the time must be kept as a long.
		assertEquals(1475900000123L, feed.getCreateTime());
		assertEquals("小黑", feed.getPet().getPetName());
		assertEquals("3001", feed.getPetId());
		assertEquals("微信用户10001", feed.getUser().getNickname());
		assertEquals("h.jpg", feed.getUser().getAvatarUrl());
		assertEquals(2, feed.getCommentCount());
		assertEquals(1, feed.getLikeCount());
		assertEquals(1, feed.getIsLiked());
		BlogBean plain = list.getFeeds().get(1);
		assertNull(plain.getPet());
		assertNull(plain.getSourceId());
		assertEquals("龟友", plain.getUser().getNickname());
	}

	@Test
	public void loginAnswerGivesResultTokenUserIdAndProfile() {
		// Here result is the string '0', not an envelope object as in the feed answers, and the
		// top-level userId is a number.
		LoginBean login = JsonUtil.getLoginBean(json("{'result':'0','token':'5f3a9c','userId':10001,'userinfo':"
				+ "{'nickname':'QQ龟友','truename':'','mobile':'','usertype':'1','sex':1,'province':'浙江','country':'',"
				+ "'city':'杭州','headimgurl':'http://media.example/qq-head','id':10001}}"));

		assertEquals("0", login.getResultCode());
		assertEquals("5f3a9c", login.getToken());
		assertEquals(10001, login.getUserId());
		assertEquals("QQ龟友", login.getUserInfo().getNickname());
		// The profile's numeric id 10001 comes back from getUserId as the string "10001", while
		// login.getUserId stays an int.
		assertEquals("10001", login.getUserInfo().getUserId());
		assertEquals(1, login.getUserInfo().getSex());
	}

	@Test
	public void cartAndCheckoutAnswersKeepQuantitiesAndDecimalPrices() {
		// The answer's sum is 79.8 + 25 = 104.8; the second line omits most fields and gives
		// sell_price as the integer 25.
		OrderListRespBean cart = JsonUtil.getOrderListRespBean(json("{'count':3,'sum':104.8,'data':[" + GOODS_LINE
				+ ",{'id':3,'goods_id':'3','name':'水龟浮水粮 300g','count':1,'sell_price':25,'sum':25}]}"));
		// Prices are doubles, so each is compared within 0.001 rather than exactly.
		assertEquals(104.8, cart.getTotalPrice(), 0.001);
		assertEquals(2, cart.getItems().size());
		CartItem line = cart.getItems().get(0);
		assertEquals("1", line.getGoodsId());
		assertEquals("陆龟成长粮 500g", line.getName());
		assertEquals(2, line.getQuantity());
		assertEquals(39.9, line.getPrice(), 0.001);
		assertEquals(79.8, line.getTotal(), 0.001);

		// The checkout content sits inside ret_msg, with ret_code 0; its single goods line is
		// GOODS_LINE, so the price is 39.9 and the quantity is 2.
		ConfirmOrderRespBean checkout = JsonUtil.getConfirmOrderInfo(json("{'ret_code':0,'ret_msg':{'goodsList':["
				+ GOODS_LINE + "],'weight':1100,'sum':79.8,'reduce':0,'proReduce':0,'final_sum':79.8,'addressList':["
				+ "{'id':'1','user_id':'10001','country':'','is_default':'0','accept_name':'李四','province':'330000',"
				+ "'city':'330100','area':'330102','address':'文二路2号','mobile':'13900000000','telphone':'','zip':''},"
				+ "{'id':'2','user_id':'10001','is_default':'1','accept_name':'张三','address':'文一路1号'}],"
				+ "'paymentList':[{'id':'11','name':'微信支付','type':'1'},{'id':'17','name':'支付宝支付','type':'1'}]}}"));
		assertEquals(79.8, checkout.getTotalPrice(), 0.001);
		assertEquals(39.9, checkout.getGoods().get(0).getPrice(), 0.001);
		assertEquals(2, checkout.getGoods().get(0).getQuantity());
		assertEquals("张三", checkout.getAddresses().get(1).getName());
		// The is_default values '0' and '1' arrive as strings and are read as false and true.
		assertEquals(false, checkout.getAddresses().get(0).isDefault());
		assertEquals(true, checkout.getAddresses().get(1).isDefault());
		assertEquals(2, checkout.getPayments().size());
	}

	@Test
	public void refusalsAndUnreadableAnswers() {
		// A refusal carries only the envelope: its code is kept and the feed list stays null.
		BlogFeedResult refused = JsonUtil.getBlogListRespBean(json("{'result':{'retCode':1,'retDesc':'动态不存在'}}"));
		assertEquals(1, refused.getChannel().getCode());
		assertNull(refused.getFeeds());
		assertEquals(1, JsonUtil.getResultBean(json("{'result':{'retCode':1,'retDesc':'无权删除'}}")).getCode());
		// A failed login with result '1' still yields a bean that holds the code but no token.
		LoginBean noLogin = JsonUtil.getLoginBean(json("{'result':'1','message':'code missing'}"));
		assertEquals("1", noLogin.getResultCode());
		assertNull(noLogin.getToken());

		// Ordering the same again too soon: the code shows the toast, and no order is paid.
		OrderSummaryResponse tooSoon = JsonUtil.getOrderSummary(json("{'ret_code':403,'ret_msg':'下单过于频繁，请稍后再试'}"));
		// Here ret_msg is a plain string rather than an object, so the order stays null while the
		// code 403 is kept.
		assertEquals(403, tooSoon.getCode());
		assertNull(tooSoon.getOrder());
		// The checkout parser gives no bean at all for a refusal, unlike getOrderSummary, which
		// keeps the code.
		assertNull(JsonUtil.getConfirmOrderInfo(json("{'ret_code':1,'ret_msg':'商品不存在'}")));

		// A body that is not JSON (the stand-in's "forbidden"), empty or missing gives no bean.
		for (String body : new String[] {"forbidden", "", null}) {
			// Each parser must return null rather than throw for text that is not JSON, for an
			// empty body and for null.
			assertNull(JsonUtil.getBlogListRespBean(body));
			assertNull(JsonUtil.getLoginBean(body));
			assertNull(JsonUtil.getResultBean(body));
			assertNull(JsonUtil.getOrderListRespBean(body));
			assertNull(JsonUtil.getConfirmOrderInfo(body));
		}
	}
}
