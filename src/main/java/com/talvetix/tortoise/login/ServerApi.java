/*
 * Declares the login operations LoginLogic implements. LoginLogic's versions of the
 * Payload-returning methods return null and report their results through notifications instead.
 */
package com.talvetix.tortoise.login;

import com.talvetix.tortoise.common.Payload;

public interface ServerApi {


    Payload<?> wxLogin(String code, String type);

    Payload<?> logout(String userId, boolean flag);

    void callbackResult(int code, Object payload);

    void qqLogin(int type, String nickname, String unionid, int sex,
                             String headimgurl, String city, String province);

    void checkUpdate(int version, String packageName, String channelName);

    void shopLogin(String accountId,String token);

}
