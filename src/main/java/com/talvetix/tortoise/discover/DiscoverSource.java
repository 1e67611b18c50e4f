/*
 * Declares no methods; DiscoverManager implements it, so it serves only as a type.
 */
package com.talvetix.tortoise.discover;

public interface DiscoverSource {

}
