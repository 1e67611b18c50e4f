/*
 * Receives the outcome of the UMeng getPlatformInfo call started by LoginActivity's QQ login. A
 * completed call with a profile map becomes a loginService.qqLogin request. An error, a cancel, or
 * a completed call with a null map closes the progress dialog and shows a toast instead, which
 * ends the attempt.
 */
package com.talvetix.tortoise.ui.login;

import android.widget.Toast;

import com.talvetix.tortoise.util.log.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

class PlatformAuthListener implements UMAuthListener {
	final LoginActivity loginActivity;

	PlatformAuthListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onError(SHARE_MEDIA platform, int paramInt, Throwable throwable) {
		Logger.debug("authlog", " getPlatformInfo onError  ");
		loginActivity.closeProgressDialog();
		Toast.makeText(loginActivity.getApplicationContext(), "获取用户信息错误",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int paramInt,
			Map<String, String> paramMap) {
		Logger.debug("authlog", "onComplete getPlatformInfo start ");
		if (paramMap != null) {
			StringBuilder sb = new StringBuilder();
			Set<String> keys = paramMap.keySet();
			// only key names are logged; the values include access tokens
			for (String key : keys) {
				sb.append(key + "\r\n");
			}
			Logger.debug("authlog", "onComplete: " + sb.toString());
			// A key absent from the map yields null, and that null is passed on to qqLogin
			// unchanged.
			String userName = paramMap.get("screen_name");
			String photo = paramMap.get("profile_image_url");
			String genderStr = paramMap.get("gender");
			String unionId = paramMap.get("uid");
			String cityName = paramMap.get("city");
			String areaName = paramMap.get("province");
			// Gender defaults to 0. Only "Male" in any letter case, or "男", gives 1, so "female",
			// null or any other value stays 0.
			int gender = 0;
			if (genderStr != null) {
				if (genderStr.equalsIgnoreCase("Male")
						|| genderStr.equals("男")) {
					gender = 1;
				}
			}

			// The first argument is 1, which this QQ path passes to qqLogin.
			loginActivity.loginService.qqLogin(
					1, userName, unionId, gender,
					photo, cityName, areaName);
		} else {
			Logger.debug("authlog", "onComplete 发生错误：");
			loginActivity.closeProgressDialog();
			Toast.makeText(loginActivity.getApplicationContext(), "获取用户信息错误",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int paramInt) {
		Logger.debug("authlog", " getPlatformInfo onCancel  ");
		loginActivity.closeProgressDialog();
		Toast.makeText(loginActivity.getApplicationContext(), "获取用户信息取消",
				Toast.LENGTH_SHORT).show();
	}

}
