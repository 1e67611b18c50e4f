/*
 * Single token-login operation; ShopLogic implements it and returns null.
 */
package com.talvetix.tortoise.login;

import com.talvetix.tortoise.common.Payload;

public interface SessionApi {

    Payload<?> loginByToken(String token, String sessionId);

}
