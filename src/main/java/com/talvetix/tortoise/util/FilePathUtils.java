/*
 * Builds absolute paths under the external storage root, inside a "tortoise" folder and usually a
 * per-user subfolder. Static init(Context) stores the application context. getInstance() lazily
 * creates the single shared instance. The friend-face, blog and pet-head getters read "userId"
 * from the "pets_pref" preferences through that stored context, so init must run before they are
 * called. getOrCreateDir joins optional account, direction and content-type segments and makes the
 * directory if it is missing.
 */
package com.talvetix.tortoise.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.logging.storage.FileUtils;

import java.io.File;

public class FilePathUtils {

	/**
	 * Each value is the folder segment that getOrCreateDir appends. Values with a slash, such as
	 * "voip/record" or "mblog/sina", add two directory levels.
	 */
	public static enum ContentType{
		IMAGE("image"),
		VOICE("voice"),
		VIDEO("video"),
		THUMB_NAIL("thumbnail"),
		FILE("file"),
		DOWNLOAD("download"),
		FACE("avatar"),
		VOIP_RECORD("voip/record"),
		TEMP("temp"),
		UPGRADE("upgrade"),
		LOG("log"),
		MBLOG_SINA("mblog/sina"),
		IM("im"),
		;
		
		private String value;
		
		private ContentType(String value){
			this.value=value;
		}
		
		public String getValue(){
			return value;
		}
	}
	
	/**
	 * Segment placed between the account id and the content type in getOrCreateDir, for example
	 * ".../tortoise/42/send/image/".
	 */
	public static enum FlowDirection{
		SEND("send"),
		RECEIVE("receive"),
		Third("3rd"),
		Res("res"),
		BackUp("backup")
		;
		
		private String value;
		
		private FlowDirection(String value){
			this.value=value;
		}
		
		public String getValue(){
			return value;
		}
		
	}

	/**
	 * Set only by init. The constructor falls back when it is null, but the path getters
	 * dereference it directly.
	 */
	private static Context appContext;
	/**
	 * package name of the application
	 */
	private static String packageName;

	/** root folder name under the external storage directory */
	private String rootDirName;

	/** image path */
	private String friendFaceDir = "friendFace";
	private String petHeadDir = "petHead";
	private String blogDir = "blog";

	/**
	 * Created on first getInstance() call; synchronized on the class so concurrent first calls
	 * build only one.
	 */
	private static FilePathUtils instance;

	/**
	 * Example: userId "42" and "a.png" give "<ext>/tortoise/42/friendFace/a.png". A missing userId
	 * defaults to "", which leaves an empty segment between "tortoise" and "friendFace".
	 */
	public String getFriendFacePath(String friendFaceStr) {
		SharedPreferences setPrepences = appContext.getSharedPreferences("pets_pref", Context.MODE_PRIVATE);
		String userid = setPrepences.getString("userId", "");

		String path = null;
		if (Environment.getExternalStorageDirectory() != null) {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = dir + "/" + rootDirName + "/" + userid + "/" + friendFaceDir + "/" + friendFaceStr;
		}
		return path;
	}

	/**
	 * Unlike the other getters, this one appends ".jpg", so callers pass the bare name.
	 */
	public String getBlogPath(String blogStr) {
		String path = null;
		SharedPreferences setPrepences = appContext.getSharedPreferences("pets_pref", Context.MODE_PRIVATE);
		String userid = setPrepences.getString("userId", "");

		if (Environment.getExternalStorageDirectory() != null) {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = dir + "/" + rootDirName + "/"  + userid + "/" + blogDir + "/" + blogStr + ".jpg";
		}
		return path;
	}

	public String getPetHeadPath(String headStr) {
		SharedPreferences setPrepences = appContext.getSharedPreferences("pets_pref", Context.MODE_PRIVATE);
		String userid = setPrepences.getString("userId", "");

		String path = null;
		if (Environment.getExternalStorageDirectory() != null) {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = dir + "/" + rootDirName + "/" + userid + "/" + petHeadDir + "/" + headStr;
		}
		return path;
	}

	/**
	 * Runs only from getInstance. packageName comes from the context when init has already run,
	 * otherwise a fixed fallback is used, and an error is logged.
	 */
	private FilePathUtils() {
		if (appContext == null) {
			Logger.error("FilePathUtils", "mContext is null!");
			packageName = "com.huawei.basic.android.hitalk";
		} else {
			packageName = appContext.getPackageName();
		}
		rootDirName = "tortoise";
	}

	/**
	 * context must be non-null because it is dereferenced at once; each call replaces both static
	 * fields.
	 */
	public static void init(Context context) {
		appContext = context;
		packageName = appContext.getPackageName();
	}

	public static synchronized FilePathUtils getInstance() {
		if (instance == null) {
			instance = new FilePathUtils();
		}
		return instance;
	}

	/**
	 * Null arguments are simply skipped. accId "42", SEND and IMAGE give
	 * "<ext>/tortoise/42/send/image/" with a trailing slash. The result is null if
	 * FileUtils.getFile returns null or the directory can neither be found nor created.
	 */
	public String getOrCreateDir(String accId, FlowDirection dir, ContentType type) {
		String path = null;
		StringBuilder pathBuilder = new StringBuilder();

		pathBuilder.append(Environment.getExternalStorageDirectory().getPath())
				.append("/").append(rootDirName).append("/");

		if (accId != null) {
			pathBuilder.append(accId).append("/");
		}
		if (dir != null) {
			pathBuilder.append(dir.getValue()).append("/");
		}
		if (type != null) {
			pathBuilder.append(type.getValue()).append("/");
		}

		File file = FileUtils.getFile(pathBuilder.toString());

		if (file != null) {
			// Short-circuit: mkdirs, which also creates any missing parent folders, runs only when
			// the path does not exist yet.
			if (file.exists() || file.mkdirs()) {
				path = pathBuilder.toString();
			}
		}

		return path;

	}
}
