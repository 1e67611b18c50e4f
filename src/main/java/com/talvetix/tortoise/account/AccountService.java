/*
 * Declares no methods; AccountLogic implements it, so it serves only as a type.
 */
package com.talvetix.tortoise.account;

public interface AccountService {

}
