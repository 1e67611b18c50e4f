/*
 * Callbacks from RequestTask, invoked on its worker thread rather than the main thread.
 */
package com.talvetix.tortoise.frameworkbase.net.http;

public interface ResponseListener{
		public void onLoading(boolean on);
		
		public void onResponse(int requestType, ApiResponse response);
	}
