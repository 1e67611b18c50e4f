package com.talvetix.tortoise.login;

import com.talvetix.tortoise.common.Payload;

/**
 * Results come back through notifications, not return values. In LoginLogic the Payload-returning
 * methods always return null.
 */
public interface ServerApi {


    Payload<?> loginWithPassword(String username, String password);

    Payload<?> loginWithFlag(String id, boolean flag);

    void callbackResult(int code, Object payload);

    void registerProfile(int taskId, String id, String username, int gender,
                             String nickname, String email, String phone);

    void updateProfile(int taskId, String id, String accessToken);

    void bindAccount(String accountId,String token);

}
