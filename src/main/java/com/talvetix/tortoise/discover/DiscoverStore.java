/*
 * Declares the discover feature's feed, comment, like, report and case operations. The
 * list-returning methods hand their results straight back to the caller, while the void ones
 * return nothing to it.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.model.ActivityInfo2;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.List;

public interface DiscoverStore {
    List<BlogBean> getFeeds(int count, int offset,
            long beforeTime);

    List<FeedingCase> searchCases(String keyword,
            int type);

    void addComment(BlogComment comment);

    void updateFeedReport(ActivityInfo2 report);

    void selectCases(String text);

    void addFeed(String accessToken, BlogBean feed);

    void queryFeedDetail(String userId, String feedId);

    void deleteComment(String userId, String feedId, String commentId);

    void queryFeedList(String taskId, String cmd, String param,
            String comment, int from, long time, int status, int revision,
            boolean secret);

    void likeFeed(String userId, String feedId, int opr);

    /**
     * Takes the same list of path strings as UploadCallback.uploadImages.
     */
    void uploadImages(List<String> uriList);

    List<String> getFeedTexts(String userId, int cid);

    List<BlogBean> getFeedsByPetId(String userId, String petId);

    /**
     * Has the same message-id-and-object shape as ServerApi.callbackResult, which LoginLogic
     * implements by forwarding both values to notifyWithPayload.
     */
    void callbackResult(int messageId, Object payload);

    void reportFeed(String feedId);

    List<FeedingCase> getCasesByType(int type);

    void queryJournalList(String token);

    void deleteFeed(String userId, String feedId);

    void queryInterrogationList(String userId, String token);

}
