/*
 * Implements the DiscoverStore module. It sends feed, comment, like, report and case requests
 * through a new FeedHttpManager per call, and reads cached feeds and cases from three database
 * singletons. Each network method passes a callback object from this package that holds a
 * reference back to this instance. Those callbacks write results into the package-visible
 * feedStore and commentStore, then report outcomes through notifyWithPayload to observers of this
 * ContentObservable. The read methods getFeeds, getFeedsByPetId, getCasesByType, searchCases and
 * getFeedTexts return local data directly and start no request.
 */
package com.talvetix.tortoise.discover;

import android.content.Context;

import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.api.feed.FeedHttpManager;
import com.talvetix.tortoise.common.database.CommentDbHelper;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.common.database.FeedingCaseDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.ActivityInfo2;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;
import com.talvetix.tortoise.util.ImageUtil;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

public class FeedLogic extends ContentObservable implements DiscoverStore {

    private Context context;
    /**
     * Package-visible so the response callbacks can save and update feeds directly.
     */
    FeedInfoDbHelper feedStore;
    /**
     * Shared with FeedDetailCallback, FeedReplyCallback and FeedDeleteCallback, which insert and
     * delete comments in it.
     */
    CommentDbHelper commentStore;
    private FeedingCaseDbHelper caseStore;

    public FeedLogic(Context context) {
        super();
        this.context = context;
        this.feedStore = FeedInfoDbHelper.getInstance();
        this.commentStore = CommentDbHelper.getInstance();
        this.caseStore = FeedingCaseDbHelper.getInstance();
    }

    @Override
    public void addFeed(String accessToken, BlogBean feed) {
        // Line breaks in the content are replaced with spaces before sending, and the cleaned text
        // is written back into the same BlogBean that QuestionSubmitCallback later saves. For
        // example, "hi", a newline, then "there" becomes "hi there".
        String content = feed.getContent();
        if (!StringUtils.isEmpty(content) && content.contains("\n")) {
            content = content.replace("\n", " ");
            feed.setContent(content);
        }
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.addPetFeed(268435457, accessToken, feed,
                new QuestionSubmitCallback(FeedLogic.this, feed));
    }

    @Override
    public void uploadImages(List<String> uriList) {
        // One upload request is sent for each non-null entry, each with its own
        // ImageUploadCallback, so every image reports its own success or failure message; null
        // entries are skipped.
        for (String uri : uriList) {
            if (uri != null) {
                RequestParams params = new RequestParams();
                // images are scaled down to at most 640x640 before upload
                String imagePath = ImageUtil.compressImageFile(uri, 640, 640);
                File file = new File(imagePath);
                Logger.error("FeedLogic", "fileSize = " + file.length() + ",imagePath=" + imagePath);
                params.addBodyParameter("file", file);

                HttpUtils http = new HttpUtils();
                String uploadFileUrl = ApiUrls.uploadFileUrl;
                Logger.debug("FeedLogic", "URL = " + uploadFileUrl);
                // The callback gets the original uri and the compressed path. It reports the
                // compressed path and deletes that file when the upload ends.
                http.send(HttpRequest.HttpMethod.POST, uploadFileUrl, params, new ImageUploadCallback(FeedLogic.this,
                        uri, imagePath));
            }
        }
    }

    @Override
    public List<BlogBean> getFeeds(int count, int offset, long beforeTime) {
        // Order matters: offset first, then count, joined by " , ". For example, offset 2 and
        // count 6 give "2 , 6".
        String conditions = "" + offset + " , " + count;
        return feedStore.getFeedListBefore(conditions, beforeTime);
    }

    @Override
    public void queryFeedList(String petId, String userId, String accessToken, String appVersion, final int listType,
            long paginationPos, int limit, int listFlags, final boolean refresh) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // petId goes to FeedListCallback as the id that decides whether results are saved locally.
        feedHttpManager.queryFeedList(268435458, petId, listType, userId, accessToken,
                appVersion, paginationPos, limit, listFlags, new FeedListCallback(FeedLogic.this, petId, refresh,
                        listType));
    }

    @Override
    public void queryFeedDetail(String userId, String feedId) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.queryFeedDetail(268435459, userId, feedId,
                new FeedDetailCallback(FeedLogic.this, userId));
    }

    @Override
    public void addComment(BlogComment comment) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // The comment object itself goes to FeedReplyCallback, which fills in the server-assigned
        // id before caching it.
        feedHttpManager.addFeed(268435460, comment,
                new FeedReplyCallback(FeedLogic.this, comment));

    }

    @Override
    public void likeFeed(String userId, String feedId, int opr) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.likeFeed(268435461, userId, feedId, opr, new ItemSaveCallback(
                FeedLogic.this, userId, feedId, opr));
    }

    @Override
    public List<BlogBean> getFeedsByPetId(String userId, String petId) {
        return feedStore.getFeedListByPetId(petId);
    }

    @Override
    public void deleteFeed(String userId, String feedId) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.deleteFeed(userId, feedId, new ItemDeleteCallback(FeedLogic.this, feedId));

    }

    @Override
    public void deleteComment(String userId, String feedId, String commentId) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // FeedDeleteCallback deletes the comment under its first id and lowers the comment count
        // under its second.
        feedHttpManager.deleteComment(userId, feedId, commentId, new FeedDeleteCallback(FeedLogic.this, commentId,
                feedId));
    }

    @Override
    public List<FeedingCase> getCasesByType(int listType) {
        return caseStore.getCasesByType(listType);
    }

    @Override
    public void selectCases(String text) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // The text goes out as an addTextFeed request, and TopicListCallback reports success only
        // when the reply carries at least one case.
        feedHttpManager.addTextFeed(268435473, text, new TopicListCallback(FeedLogic.this));
    }

    @Override
    public List<FeedingCase> searchCases(String keyword, int type) {
        return caseStore.searchCases(keyword, type);
    }

    @Override
    public void queryInterrogationList(String userId, String token) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // Two independent requests start here, each with its own callback and message flow.
        feedHttpManager.queryInterrogationList(userId, token, new FeedSyncCallback(FeedLogic.this));
        // The case library (feeding type 1 and medical type 2) is refreshed along with it.
        feedHttpManager.queryCaseList(new CaseListCallback(FeedLogic.this));

    }

    @Override
    public List<String> getFeedTexts(String userId, int cid) {
        return feedStore.getFeedTexts(userId, cid);
    }

    @Override
    public void callbackResult(int msg, Object data) {
        // Lets other code push a message to this module's observers as if it came from a response
        // callback.
        this.notifyWithPayload(msg, data);
    }

    @Override
    public void updateFeedReport(ActivityInfo2 report) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.updateFeedReport(268435478, report, new SimpleResultCallback(
                FeedLogic.this));
    }

    @Override
    public void reportFeed(String feedId) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // FeedStatusCallback reports 805306399 or 805306400 for this request.
        feedHttpManager.reportFeed(feedId, new FeedStatusCallback(FeedLogic.this));
    }

    @Override
    public void queryJournalList(String token) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // ConfigSyncCallback replaces the journal tables on success.
        feedHttpManager.queryJournalList(token, new ConfigSyncCallback(FeedLogic.this));
    }
}
