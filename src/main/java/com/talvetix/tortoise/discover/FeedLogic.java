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
import java.util.ArrayList;
import java.util.List;

/**
 * Each network method sends one request through a new FeedHttpManager and hands the reply to its
 * own callback. That callback updates the local stores and notifies observers. Query methods read
 * the local stores only.
 */
public class FeedLogic extends ContentObservable implements DiscoverStore {

    private Context context3;
    /**
     * Package-private so the callbacks in this package can write to these stores directly.
     */
    FeedInfoDbHelper feedStore;
    CommentDbHelper cacheStore;
    private FeedingCaseDbHelper replyStore;

    public FeedLogic(Context context) {
        super();
        this.context3 = context;
        this.feedStore = FeedInfoDbHelper.getInstance();
        this.cacheStore = CommentDbHelper.getInstance();
        this.replyStore = FeedingCaseDbHelper.getInstance();
    }

    @Override
    public void updatePet(String keyword, BlogBean feed) {
        String content = feed.getContent();
        if (!StringUtils.isEmpty(content) && content.contains("\n")) {
            content = content.replace("\n", " ");
            feed.setContent(content);
        }
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // The callback keeps this same feed object so it can save it under the id the server
        // assigns.
        feedHttpManager.addPetFeed(268435457, keyword, feed,
                new QuestionSubmitCallback(FeedLogic.this, feed));
    }

    @Override
    public void removeAll(List<String> uriList) {
        // Null entries are skipped and an empty list sends nothing. Each remaining uri is uploaded
        // as a separate request, so results arrive per image.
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
                // The callback takes the original uri first and the compressed path second. It
                // reports and deletes the compressed path.
                http.send(HttpRequest.HttpMethod.POST, uploadFileUrl, params, new ImageUploadCallback(FeedLogic.this,
                        uri, imagePath));
            }
        }
    }

    @Override
    public List<BlogBean> queryPets(int listType, int topicType, long paginationPos) {
        // Order matters: topicType first, then listType, joined by " , ". For example, topicType 2
        // and listType 6 give "2 , 6".
        String conditions = "" + topicType + " , " + listType;
        return feedStore.getFeedListBefore(conditions, paginationPos);
    }

    @Override
    public void saveDetails(String petId, String userId, String accessToken, String appVersion, final int listType,
            long paginationPos, int limit, int listFlags, final boolean refresh) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // petId becomes the callback's topicId. A null petId means nothing is saved locally and
        // only the result message is sent.
        feedHttpManager.queryFeedList(268435458, petId, listType, userId, accessToken,
                appVersion, paginationPos, limit, listFlags, new FeedListCallback(FeedLogic.this, petId, refresh,
                        listType));
    }

    @Override
    public void updateName(String feedId, String requestReason) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.queryFeedDetail(268435459, feedId, requestReason,
                new FeedDetailCallback(FeedLogic.this, feedId));
    }

    @Override
    public void savePetInfo(BlogComment reply) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.addFeed(268435460, reply,
                new FeedReplyCallback(FeedLogic.this, reply));

    }

    @Override
    public void updateCount(String feedId, String ts, int i) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.likeFeed(268435461, feedId, ts, i, new ItemSaveCallback(
                FeedLogic.this, feedId, ts, i));
    }

    @Override
    public List<BlogBean> listPets(String petId, String userId) {
        return feedStore.getFeedListByPetId(userId);
    }

    @Override
    public void renameItem(String accessToken, String signature) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.deleteFeed(accessToken, signature, new ItemDeleteCallback(FeedLogic.this, signature));

    }

    @Override
    public void updateText(String feedId, String entryId, String userToken) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // FeedDeleteCallback receives userToken as its first id and entryId as its second. It
        // deletes the comment under the first and lowers the comment count under the second.
        feedHttpManager.deleteComment(feedId, entryId, userToken, new FeedDeleteCallback(FeedLogic.this, userToken,
                entryId));
    }

    @Override
    public List<FeedingCase> listByType(int listType) {
        return replyStore.getCasesByType(listType);
    }

    @Override
    public void removePet(String userId) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.addTextFeed(268435473, userId, new TopicListCallback(FeedLogic.this));
    }

    @Override
    public List<FeedingCase> queryByName(String userId, int pageNum) {
        return replyStore.searchCases(userId, pageNum);
    }

    @Override
    public void mergeItems(String petId, String accessToken) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // On success the callback replaces all four local interrogation tables.
        feedHttpManager.queryInterrogationList(petId, accessToken, new FeedSyncCallback(FeedLogic.this));
        // The case library (feeding type 1 and medical type 2) is refreshed along with it.
        feedHttpManager.queryCaseList(new CaseListCallback(FeedLogic.this));

    }

    @Override
    public List<String> listNames(String petId, int rangeStart) {
        List<String> petList = new ArrayList<String>();
        // The empty list is discarded and the store's result is returned instead.
        petList = feedStore.getFeedTexts(petId, rangeStart);
        return petList;
    }

    @Override
    public void putObject(int msg, Object data) {
        // Lets other components broadcast through this observable with any message id and payload.
        this.notifyWithPayload(msg, data);
    }

    @Override
    public void saveUserInfo(ActivityInfo2 report) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.updateFeedReport(268435478, report, new SimpleResultCallback(
                FeedLogic.this));
    }

    @Override
    public void deleteKey(String keyword) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        feedHttpManager.reportFeed(keyword, new FeedStatusCallback(FeedLogic.this));
    }

    @Override
    public void clearKey(String userId) {
        FeedHttpManager feedHttpManager = new FeedHttpManager();
        // On success the callback replaces the local journal tables.
        feedHttpManager.queryJournalList(userId, new ConfigSyncCallback(FeedLogic.this));
    }
}
