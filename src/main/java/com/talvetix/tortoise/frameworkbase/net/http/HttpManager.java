/*
 * Base for API clients that turn an integer request type and a parameter map into an HTTP request
 * that runs off the calling thread. executeRequest wraps both in a RequestTask, which builds the
 * request through createRequest, sends it, runs parseResponse and processData, and reports to the
 * listener. Subclasses supply the URL, body and data step, and may override the per-type hooks for
 * method, response type, form pairs, silence and parsing.
 */
package com.talvetix.tortoise.frameworkbase.net.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.ResponseType;
import com.talvetix.tortoise.util.log.Logger;

public abstract class HttpManager
{
	/**
	 * Both pools are static, so all HttpManager instances share at most six network and five
	 * background worker threads; extra tasks wait in a queue.
	 */
	private static Executor networkPool = Executors.newFixedThreadPool(6);
  private static Executor backgroundPool = Executors.newFixedThreadPool(5);
    
	protected void executeRequest(int requestType, Map<String, Object> params, boolean isNewThread, ResponseListener listener) {
		RequestTask task = new RequestTask(this, listener, requestType, params);
  	
  	// A new thread sits outside both pools and is not limited by their sizes.
  	if (isNewThread) {
  		Thread thread = new Thread(task);
  		thread.start();
  	} else {
  		// request type 1 runs on its own pool
  		if (requestType == 1) {
  	        backgroundPool.execute(task);
  	    } else {
				networkPool.execute(task);
  	    }
  	}
	}
	
	protected HttpMethod getHttpMethod(int requestType) {
		return HttpMethod.POST;
	}
	
	protected ResponseType getResponseType(int requestType) {
		return ResponseType.JSON;
	}
	
	protected List<NameValuePair> getNameValuePairs(int requestType, Map<String, Object> params) {
		return new ArrayList<NameValuePair>();
	}
	
	protected boolean isSilent(int requestType) {
		return false;
	}
	
	protected boolean isSkipParsing(int requestType) {
		return false;
	}
	
	protected void parseResponse(int requestType, ApiResponse response) {
		String body = response.getBody();
		if(body != null) {
			// Expects a body shaped like {"Result":{"resultCode":0,"resultDesc":"ok"}}. With no
			// Result key the response is left as it was. Both values are read before either is
			// set, so a missing resultDesc leaves the code unchanged too.
			if (getResponseType(requestType) == ResponseType.JSON && !isSkipParsing(requestType)) {
				try {
					JSONObject jsonObject = new JSONObject(body);
					if (jsonObject != null && jsonObject.has("Result")) {
						JSONObject result = jsonObject.getJSONObject("Result");
						int resultCode = result.getInt("resultCode");
						String resultDesc = result.getString("resultDesc");
						
						response.setResultCode(resultCode);
						response.setResultDesc(resultDesc);
					}
				} catch (JSONException e) {
					Logger.error("HttpManager", e.toString());
				}
			} else if (getResponseType(requestType) == ResponseType.XML && !isSkipParsing(requestType)) {
				XmlResultParser parser = new XmlResultParser();
				String[] result = parser.parseXmlResult(body);
				
    			if (result[0] != null) {
    				// A non-numeric code makes parseInt throw NumberFormatException, which this
    				// method does not catch.
    				response.setResultCode(Integer.parseInt(result[0]));
    			}
    			
    			if (result[1] != null) {
    				response.setResultDesc(result[1]);
    			}
			}
	    }
	}
	
	protected abstract String buildUrl(int requestType, Map<String, Object> params);
	protected abstract String buildBody(int requestType, Map<String, Object> params);
	protected abstract Object processData(int requestType, Map<String, Object> params, ApiResponse response);
	
	/**
	 * Every field is set from the hooks, so HttpRequest2's own GET and XML defaults never reach a
	 * request built here.
	 */
	protected HttpRequest2 createRequest(int requestType, Map<String, Object> params) {
		HttpRequest2 request = new HttpRequest2();
		
		request.setUrl(buildUrl(requestType, params));
		request.setBody(buildBody(requestType, params));
		request.setMethod(getHttpMethod(requestType));
		request.setResponseType(getResponseType(requestType));
		request.setParams(getNameValuePairs(requestType, params));
		request.setSkipParsing(isSkipParsing(requestType));
		request.setSilent(isSilent(requestType));
		
		return request;
	}
	
	protected String toJson(Map<String, Object> params) {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			
			// An entry that put rejects is logged and skipped, so the remaining entries are still
			// written.
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				Logger.error("HttpManager", e.toString());
			}
		}
		
		return json.toString();
	}
}
