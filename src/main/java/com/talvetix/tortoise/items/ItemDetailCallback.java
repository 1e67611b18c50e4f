/*
 * Handles the category list answer for loadCategoryList. A failed request, a missing bean or a
 * nonzero status sends -1879048184. Success sends -1879048185, with the category in the payload
 * when one is present.
 */
package com.talvetix.tortoise.items;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Category;
import com.talvetix.tortoise.common.model.CategoryRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

@SuppressWarnings("unchecked")
class ItemDetailCallback implements ResponseListener {
    final ItemServiceImpl service;

    ItemDetailCallback(ItemServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(-1879048184, payload);
            return;
        }

        // The cast expects the HTTP layer to deliver a CategoryRespBean for this request; any
        // other type throws ClassCastException.
        CategoryRespBean resp = (CategoryRespBean) response.getData();
        if (resp == null) {

            service.notifyWithPayload(-1879048184, payload);
            return;
        }

        if (resp.getStatus() == null || resp.getStatus().getCode() != 0) {

            service.notifyWithPayload(-1879048184, payload);
            return;
        }

        Category category = resp.getCategory();
        // A successful answer without a category still reports success, just with an empty
        // payload, so observers have to allow for a missing value.
        if (category != null) {
            payload.setValue(category);
        }

        service.notifyWithPayload(-1879048185, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
