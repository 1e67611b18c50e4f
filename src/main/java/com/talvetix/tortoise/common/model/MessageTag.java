/*
 * Declares an empty type with no fields or methods.
 */
package com.talvetix.tortoise.common.model;

public class MessageTag {
}
