// Stands in for xUtils 2.x (com.lidroid.xutils, not served): the parts of a multipart body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public Map<String, File> getFiles() {
		return files;
	}
}
