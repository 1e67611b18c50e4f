/*
 * Runnable that performs one HttpManager request on a worker thread and reports to the listener on
 * that thread, between onLoading(true) and onLoading(false).
 */
package com.talvetix.tortoise.frameworkbase.net.http;

import java.util.Map;

import com.talvetix.tortoise.util.log.Logger;

class RequestTask implements Runnable{
		private final ResponseListener listener;
		private final int requestType;
		private final Map params;
		
		final HttpManager manager;
		
		RequestTask(HttpManager manager, ResponseListener listener, int requestType, Map params) {
			this.manager = manager;
			this.listener = listener;
			this.requestType = requestType;
			this.params = params;
		}
		
		@Override
		public void run() {
			listener.onLoading(true);
			HttpRequest2 request = manager.createRequest(requestType, params);
			ApiResponse response = HttpClient.send(request);
			if (response != null) {
				// A missing code becomes Failed, which has no case below, so it ends in the
				// default branch and is set to -1.
				if (response.getResultCode() == null) {
					response.setResultCode(ApiResponse.ResponseCode.Failed);
				}
				
				switch (response.getResultCode()) {
					case Succeed:
					case BadRequest:
					case UnAuthorized:
					case Forbidden:
					case NotFound:
					case Conflict:
					case InternalError:
						manager.parseResponse(requestType, response);
						// This check reads the code after parseResponse, which may have replaced
						// it from the body, so an HTTP success can still skip processData.
						if (response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
							Logger.error("HttpManager", "handledata()");
							Object data = manager.processData(requestType, params, response);
							response.setData(data);
						}
						break;
					default :
						response.setResultCode(-1);
						break;
				}
				
				listener.onResponse(requestType, response);
			} else {
				Logger.error("HttpManager", "response is null");
			}
			
			listener.onLoading(false);
		}
	}
