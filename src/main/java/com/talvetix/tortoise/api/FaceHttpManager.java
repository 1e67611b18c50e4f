/*
 * Fetches avatar images as raw bytes. loadFace packs the image URL and size into a map and issues
 * request type 1. The base HttpManager then asks this class for the URL, method and parsing
 * choice, and processData returns the unparsed byte data as the result. Ids prefixed protraitid_
 * never reach the network.
 */
package com.talvetix.tortoise.api;

import com.talvetix.tortoise.common.data.FaceType;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.HttpManager;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class FaceHttpManager extends HttpManager {

    @Override
    protected String buildUrl(int aRequestType, Map<String, Object> aAdditionalParams) {
        // Stays null for any request type other than 1.
        String url = null;
        switch (aRequestType) {
        case 1: // face image request
            String imgUrl = (String) aAdditionalParams.get("FaceUrl");
            FaceType faceType = (FaceType) aAdditionalParams.get("FaceType");
            url = imgUrl;
            // Only absolute http or https URLs get a size suffix; other values pass through
            // unchanged. For example <imgUrl>?id=7 with THUMBNAIL becomes <imgUrl>?id=7&type=0.
            if (imgUrl != null && (url.contains("http://") || url.contains("https://"))) {
                switch (faceType) {
                case THUMBNAIL:
                    url = url + "&type=0";
                    break;
                case BIG:
                    url = url + "&type=1";
                    break;
                // ORIGINAL requests the same type=1 suffix as BIG.
                case ORIGINAL:
                    url = url + "&type=1";
                    break;
                default:
                    break;
                }
            }
            break;
        default:
            break;
        }

        return url;
    }

    @Override
    protected String buildBody(int aRequestType, Map<String, Object> aAdditionalParams) {
        // These GET requests send no body.
        return null;
    }

    @Override
    protected Object processData(int aRequestType, Map<String, Object> aAdditionalParams, ApiResponse response) {
        Object bean = null;
        Logger.info("FaceManager", "response.getByteData() == " + (response.getByteData() != null));
        // Returns the raw bytes unchanged, possibly null; no decoding happens in this class.
        bean = response.getByteData();
        return bean;
    }

    @Override
    protected HttpMethod getHttpMethod(int aRequestType) {
        return HttpMethod.GET;
    }

    @Override
    protected boolean isSkipParsing(int aRequestType) {
        // Skipping parsing for every type keeps the response as bytes for processData.
        return true;
    }

    public void loadFace(String faceUrl, FaceType faceType, ResponseListener listener) {
        Logger.info("FaceManager", "faceUrl:" + faceUrl + "faceType:" + faceType);
        // default portrait ids are not loaded from the network
        if (faceUrl != null && faceUrl.startsWith("protraitid_")) {
            // The listener gets no callback on this early return.
            return;
        }
        Map<String, Object> additionalParams = new HashMap<String, Object>();
        additionalParams.put("FaceUrl", faceUrl);
        additionalParams.put("FaceType", faceType);

        // Type 1 must match the case buildUrl handles; any other value would produce a null URL.
        super.executeRequest(1, additionalParams, false, listener);
    }

}
