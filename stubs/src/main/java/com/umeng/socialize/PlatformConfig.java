// Stands in for UMeng's share SDK (com.umeng.socialize, not served): the platform app keys, unused without the platform apps.
package com.umeng.socialize;

public class PlatformConfig {

	public static void setQQZone(String appId, String appKey) {
	}
}
