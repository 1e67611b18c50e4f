package com.talvetix.tortoise.api.feed;

import android.net.Uri;
import android.text.TextUtils;

import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.model.ActivityInfo2;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.HttpManager;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.JsonUtil;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class FeedHttpManager extends HttpManager {

    private String logTag = "TortoiseBlog";

    public void addPetFeed(int reqCode, String accessToken, BlogBean aBlog, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("petId", aBlog.getPetId());
        additionalParams.put("cid", aBlog.getCid());
        additionalParams.put("sourceId", aBlog.getSourceId());
        additionalParams.put("text", aBlog.getText());

        additionalParams.put("title", aBlog.getTitle());
        if (aBlog.getDiseaseId() != -1) {
            additionalParams.put("diseaseId", aBlog.getDiseaseId());
        }
        if (aBlog.getSubdiseaseId() != -1) {
            additionalParams.put("subdiseaseId", aBlog.getSubdiseaseId());
        }
        if (aBlog.getInterrogationValueId() != null) {
            additionalParams.put("interrogationValueID", aBlog.getInterrogationValueId());
        }
        if (aBlog.getInterrogationValueData() != null) {
            additionalParams.put("interrogationValueData", aBlog.getInterrogationValueData());
        }
        if (aBlog.getNodeName() != null) {
            additionalParams.put("nodeName", aBlog.getNodeName());
        }
        super.executeRequest(reqCode, additionalParams, true, listener);
    }

    public void addTextFeed(int reqCode, String text, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("text", text);

        super.executeRequest(reqCode, additionalParams, true, listener);
    }

    public void queryFeedList(int aActionType, String userId, int cid, String getCaseCid, String state, String tagId,
            long timestamp, int limit, int unitCount, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        if (userId != null) {
            additionalParams.put("userId", userId);
        }
        if (tagId != null) {
            additionalParams.put("tagId", tagId);
        }
        if (state != null) {
            additionalParams.put("state", state);
        }
        if (timestamp != 0) {
            additionalParams.put("timestamp", timestamp);
        }
        if (limit > 0) {
            additionalParams.put("limit", limit);
        }
        additionalParams.put("count", unitCount);
        additionalParams.put("cid", cid);
        super.executeRequest(aActionType, additionalParams, false, listener);
    }

    public void queryFeedDetail(int aActionType, String userId, String feedId, ResponseListener aListener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(userId) && !"null".equals(userId)) {
            additionalParams.put("userId", userId);
        }
        additionalParams.put("feedId", feedId);

        super.executeRequest(aActionType, additionalParams, true, aListener);
    }

    public void addFeed(int actionId, BlogComment aBlogComment, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("userId", aBlogComment.getUserId());
        additionalParams.put("feedId", aBlogComment.getFeedId());
        additionalParams.put("type", aBlogComment.getType());

        String geo = aBlogComment.getGeo();
        if (!TextUtils.isEmpty(geo)) {
            additionalParams.put("geo", geo);
        }
        String replyCommentId = aBlogComment.getReplyCommentId();
        if (!TextUtils.isEmpty(replyCommentId)) {
            additionalParams.put("replyCommentId", replyCommentId);
        }
        String sourceId = aBlogComment.getSourceId();
        if (!TextUtils.isEmpty(sourceId)) {
            additionalParams.put("sourceId", sourceId);
        }
        String text = aBlogComment.getText();
        if (!TextUtils.isEmpty(text)) {
            additionalParams.put("text", text);
        }
        String title = aBlogComment.getTitle();
        if (!TextUtils.isEmpty(title)) {
            additionalParams.put("title", title);
        }
        String prescription = aBlogComment.getPrescription();
        if (!TextUtils.isEmpty(prescription)) {
            additionalParams.put("prescription", prescription);
        }
        String thingId = aBlogComment.getThingId();
        if (!TextUtils.isEmpty(thingId)) {
            additionalParams.put("thingId", thingId);
        }

        super.executeRequest(actionId, additionalParams, true, listener);
    }

    public void likeFeed(int actionId, String userId, String feedId, int opr, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("userId", userId);
        additionalParams.put("feedId", feedId);
        additionalParams.put("oprType", opr);

        super.executeRequest(actionId, additionalParams, true, listener);

    }

    public void deleteFeed(String userId, String feedId, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("userId", userId);
        additionalParams.put("feedId", feedId);

        super.executeRequest(268435463, additionalParams, true, listener);
    }

    public void deleteComment(String userId, String feedId, String commentId, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("userId", userId);
        additionalParams.put("feedId", feedId);
        additionalParams.put("commentId", commentId);

        super.executeRequest(268435464, additionalParams, true, listener);
    }

    public void queryInterrogationList(String userId, String token, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("token", token);
        super.executeRequest(268435477, additionalParams, true, listener);

    }

    public void queryJournalList(String token, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("token", token);
        super.executeRequest(268435480, additionalParams, true, listener);

    }

    public void updateFeedReport(int aActionType, ActivityInfo2 item, ResponseListener aListener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("reportId", item.getReportId());
        additionalParams.put("feedId", item.getFeedId());
        additionalParams.put("sourceId", item.getSourceId());

        super.executeRequest(aActionType, additionalParams, true, aListener);
    }

    public void reportFeed(String feedId, ResponseListener listener) {
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("feedId", feedId);
        super.executeRequest(268435479, additionalParams, true, listener);
    }

    @Override
    protected String buildUrl(int aActionType, Map<String, Object> aAdditionalParams) {
        String url = "";

        switch (aActionType) {
        case 268435457:
            url = ApiUrls.feedAddUrl;
            break;
        case 268435458:
        case 268435462:
            url = ApiUrls.feedListUrl;
            break;
        case 268435459:
            url = String.format(ApiUrls.feedDetailUrl, aAdditionalParams.get("feedId"));
            break;
        case 268435460:
            url = ApiUrls.feedAddCommentUrl;
            break;
        case 268435461:
            url = String.format(ApiUrls.feedLikeUrl, aAdditionalParams.get("userId"), aAdditionalParams.get("feedId"),
                    aAdditionalParams.get("oprType"));
            break;
        case 268435463:
            url = String.format(ApiUrls.feedDeleteUrl, aAdditionalParams.get("userId"), aAdditionalParams.get("feedId"));
            break;
        case 268435464:
            url = String.format(ApiUrls.feedCommentDeleteUrl, aAdditionalParams.get("userId"),
                    aAdditionalParams.get("feedId"), aAdditionalParams.get("commentId"));
            break;
        case 268435472:
            url = ApiUrls.gotoStoreUrl;
            break;
        case 268435473:
            url = ApiUrls.feedSelectCaseUrl + Uri.encode((String) aAdditionalParams.get("text"));
            break;
        case 268435474:
            url = ApiUrls.caseInfoListUrl;
            break;
        case 268435475:
            url = ApiUrls.feedCaseListUrl;
            break;
        case 268435476:
            url = ApiUrls.feedCloseUrl + aAdditionalParams.get("feedId");
            break;
        case 268435477:
            url = ApiUrls.interrogationListUrl;
            break;
        case 268435478:
            url = ApiUrls.feedUpdateReportUrl;
            break;
        case 268435479:
            url = ApiUrls.feedReportUrl + aAdditionalParams.get("feedId");
            break;
        case 268435480:
            url = ApiUrls.journalListUrl;
            break;
        default:
            break;
        }

        return url;
    }

    @Override
    protected String buildBody(int aActionType, Map<String, Object> aAdditionalParams) {
        String body = null;
        if (aAdditionalParams == null) {
            Logger.info("FeedHttpManager", "[getBody()] input parameter(sendData) is null");
            return null;
        }

        switch (aActionType) {
        case 268435457:
            body = toJson(aAdditionalParams);
            break;
        case 268435458:
        case 268435462:
            body = toJson(aAdditionalParams);
            break;

        case 268435460:
            body = toJson(aAdditionalParams);
            break;

        case 268435472:
            body = toJson(aAdditionalParams);
            break;
        case 268435475:
            body = toJson(aAdditionalParams);
            break;
        case 268435478:
            body = toJson(aAdditionalParams);
            break;
        default:
            Logger.error("FeedHttpManager", "[getBody()] request's action is invalid!");
            break;
        }

        return body;
    }

@Override
    protected Object processData(int aActionType, Map<String, Object> aAdditionalParams, ApiResponse aResponse) {
        Object bean = null;

        if (aResponse.getBody() == null) {
            return null;
        }
        switch (aActionType) {
        case 268435457:
            bean = JsonUtil.getBlogPublishRespBean(aResponse.getBody());
            break;
        case 268435458:
        case 268435462:
            bean = JsonUtil.getBlogListRespBean(aResponse.getBody());
            break;
        case 268435459:
            bean = JsonUtil.getBlogDetailRespBean(aResponse.getBody());
            break;
        case 268435460:
            bean = JsonUtil.getBlogCommentRespBean(aResponse.getBody());
            break;
        case 268435461:
            bean = JsonUtil.getLikeUnlikeRespBean(aResponse.getBody());
            break;
        case 268435463:
            Logger.debug("FeedHttpManager", "DELETE_FEED_ACTION response: " + aResponse.getBody());
            bean = JsonUtil.getResultBean(aResponse.getBody());
            break;
        case 268435464:
            Logger.debug("FeedHttpManager", "DELETE_COMMENT_ACTION response: " + aResponse.getBody());
            bean = JsonUtil.getResultBean(aResponse.getBody());
            break;
        case 268435472:
            Logger.debug("FeedHttpManager", "GOTO_STORE_ACTION response: " + aResponse.getBody());
            bean = JsonUtil.getResultBean(aResponse.getBody());
            break;
        case 268435473:
            bean = JsonUtil.getCaseListRespBean(aResponse.getBody());
            break;
        case 268435474:
        case 268435475:
            bean = JsonUtil.getCaseListRespBean(aResponse.getBody());
            Logger.debug("FeedHttpManager", "GET_CASE_ACTION response: " + aResponse.getBody());
            break;
        case 268435476:
            bean = JsonUtil.getResultBean(aResponse.getBody());
            break;
        case 268435477:
           bean = JsonUtil.getInterrogationRespBean(aResponse.getBody());
            break;
        case 268435478:
            bean = JsonUtil.getResultBean(aResponse.getBody());
            break;
        case 268435479:
            bean = JsonUtil.getFeedReportRespBean(aResponse.getBody());
            break;

        case 268435480:
            bean = JsonUtil.getJournalRespBean(aResponse.getBody());
        default:
            break;
        }

        return bean;
    }

    @Override
    protected HttpMethod getHttpMethod(int aActionType) {
        HttpMethod method = HttpMethod.POST;
        switch (aActionType) {
        case 268435459:
        case 268435461:
        case 268435474:
        case 268435476:
        case 268435479:
        case 268435473:
        case 268435477:
        case 268435480:
            method = HttpMethod.GET;
            break;
        }
        return method;
    }

    @Override
    protected List<NameValuePair> getNameValuePairs(int actionType, Map<String, Object> aAdditionalParams) {
        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        // every request except the case info list carries the session token
        if (actionType != 268435474) {
            headerList.add(new TokenHeader(this));
        }

        return headerList;
    }

}
