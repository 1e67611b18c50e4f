package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.model.ActivityInfo2;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.List;

/**
 * Storage contract for discover data. Queries return lists. Writes return nothing, so a failed
 * write can reach callers only as an exception.
 */
public interface DiscoverStore {
    List<BlogBean> queryPets(int count, int hasSize,
            long feedingTime);

    List<FeedingCase> queryByName(String inputStr,
            int type);

    void savePetInfo(BlogComment pet);

    void saveUserInfo(ActivityInfo2 user);

    void removePet(String petId);

    void updatePet(String id, BlogBean pet);

    void updateName(String petId, String name);

    void updateText(String petId, String key, String value);

    void saveDetails(String taskId, String cmd, String param,
            String comment, int from, long time, int status, int revision,
            boolean secret);

    void updateCount(String taskId, String key, int count);

    void removeAll(List<String> list);

    List<String> listNames(String userId, int limit);

    List<BlogBean> listPets(String userId, String key);

    /**
     * Unlike the other writes, this one is keyed by an int rather than a String id.
     */
    void putObject(int captureDetail, Object item);

    void deleteKey(String key);

    List<FeedingCase> listByType(int type);

    void clearKey(String key);

    void renameItem(String key, String petName);

    void mergeItems(String userId, String petName);

}
