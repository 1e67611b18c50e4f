/*
 * Declares no members; SetupManager implements it as its contract type.
 */
package com.talvetix.tortoise.setup;

public interface SetupContract {
}
