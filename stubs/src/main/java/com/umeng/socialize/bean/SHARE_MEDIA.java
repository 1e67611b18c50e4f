// Stands in for UMeng's share SDK (com.umeng.socialize, not served): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ
}
