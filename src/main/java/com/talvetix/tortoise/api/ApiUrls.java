/*
 * Holds the endpoint strings and payment type numbers that the API managers read. The mutable
 * static roots come first so that each derived final URL below is built by concatenation when the
 * class initializes. Java runs static initializers in textual order, so declaring a root after the
 * finals that use it would build them from the text "null". Strings with %s are templates filled
 * by String.format in FeedHttpManager.buildUrl; those ending in a slash or '=' are completed by
 * appending an id.
 */
package com.talvetix.tortoise.api;

public class ApiUrls {
	/**
	 * Not final, so assigning a new root at runtime only affects later concatenations; the final
	 * URLs below keep the value seen at class initialization.
	 */
	public static String snsRoot = "http://help.service.example:8080/sns/";
	public static String italkRoot = "http://help.service.example:8080/italk-ofs/";
	public static String snsV1Root = "http://help.service.example:8080/sns/v1/";
	public static String hostRoot = "http://help.service.example:8080/";
	public static String shopIndexUrl = "http://shop.service.example/index.php?";
	public static String shopRoot = "http://shop.service.example/";
	public static int payTypeWeixin = 11;
	public static int payTypeAlipay = 17;
	public static int payTypeIbell = 15;
	
	public static final String messageSendUrl = snsV1Root + "message/send";
	public static final String messageListUrl = snsV1Root + "message/list";
	/**
	 * Two %s slots filled in order by String.format; arguments u and f give message/delete/u/f
	 * under the v1 root.
	 */
	public static final String messageDeleteUrl = snsV1Root + "message/delete/%s/%s";
	public static final String feedAddUrl = snsV1Root + "feed/add";
	public static final String feedListUrl = snsV1Root + "feed/list";
	public static final String feedDetailUrl = snsV1Root + "feed/detail/%s";
	public static final String feedAddCommentUrl = snsV1Root + "feed/addcomment";
	/**
	 * The slots are userId, feedId and oprType in that order, matching the map keys
	 * FeedHttpManager.likeFeed puts and buildUrl reads.
	 */
	public static final String feedLikeUrl = snsV1Root + "feed/%s/like/%s/%s";
	public static final String gotoStoreUrl = snsV1Root + "action/gotostore";
	public static final String caseInfoListUrl = snsV1Root + "info/caselist.do";
	public static final String feedCaseListUrl = snsV1Root + "feed/caselist";
	/**
	 * Ends in a slash because the feed id is appended directly rather than formatted in.
	 */
	public static final String feedCloseUrl = snsV1Root + "feed/close/";
	public static final String feedSelectCaseUrl = snsV1Root + "feed/selectcase/";
	public static final String interrogationListUrl = snsV1Root + "interrogationinfo/list";
	public static final String journalListUrl = snsV1Root + "Journalinfo/list";
	public static final String feedUpdateReportUrl = snsV1Root + "feed/updatefeedreport";
	public static final String feedReportUrl = snsV1Root + "feed/report/";
	public static final String shopProListUrl = shopIndexUrl + "controller=site&action=pro_list&cat=1&format=json";

	/**
	 * Carries a literal $ in the id position rather than a %s slot, so String.format would not
	 * fill it.
	 */
	public static final String shopProductsUrl = shopIndexUrl + "controller=site&action=products&id=$&format=json";// 商品详细url
	public static final String shopProductsAppUrl = shopIndexUrl + "controller=site&action=products_app&id=";
	public static final String clickLogAddUrl = snsV1Root + "clickLog/add";// 点击日志上报url
	public static final String feedDeleteUrl = snsV1Root + "feed/delete/%s/%s";// 删除日记url
	public static final String feedCommentDeleteUrl = snsV1Root + "feed/comment/delete/%s/%s/%s";// 删除日记评论url
	public static final String queryMyInfoUrl = snsV1Root + "info/queryMyInfo.hs";// 查询我的信息Url

	public static final String uploadFileUrl = italkRoot + "uploadfile?type=1"; // 上传文件url
	public static final String downloadImgUrl = italkRoot + "downloadimg?fileId=";

	/**
	 * Built on snsRoot rather than the v1 root, and ends in feedId= so the id is appended as the
	 * query value.
	 */
	public static final String feedReportEditUrl = snsRoot + "feedreport/edit?feedId=";
	public static final String journalEditUrl = snsRoot + "journal/edit?feedId=";
	public static final String updateUserInfoUrl = snsRoot + "aas/updateuserinfo";

	public static final String actionListUrl = snsV1Root + "action/list";
	public static final String actionUrl = snsV1Root + "action/%s";
	public static final String actionListRangeUrl = snsV1Root + "action/list?start=%s&end=%s";
	public static final String actionTuyaRangeUrl = snsV1Root + "action/%s/tuya?start=%s&end=%s";

}
