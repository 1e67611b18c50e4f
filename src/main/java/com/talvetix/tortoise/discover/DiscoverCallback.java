/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.talvetix.tortoise.discover;

public interface DiscoverCallback {

}
