/*
 * Fixed display strings for the type and gender choices; callers pick one by array index.
 */
package com.talvetix.tortoise.common;

public class LabelConstants {

	public static final String[] typeLabels = { "陆龟", "水/半水龟" };
	public static final String[] genderLabels = { "公", "母" };
}
