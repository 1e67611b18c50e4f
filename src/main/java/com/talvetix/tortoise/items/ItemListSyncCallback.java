/*
 * Handles the product list for loadProductsByCategory. A failed request, a missing bean or a bad
 * status sends -1879048190 without touching the store. Success saves the goods with saveProducts
 * and sends -1879048191 with an empty payload, the same flow and codes as ItemListRefreshCallback.
 */
package com.talvetix.tortoise.items;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.common.model.ItemListResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

import java.util.List;

/**
 * Shop Item List sync with server
 */

class ItemListSyncCallback implements ResponseListener {

    final  ItemServiceImpl service;

    ItemListSyncCallback(ItemServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();

        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(-1879048190, payload);
            return;
        }

        // The cast expects the HTTP layer to deliver an ItemListResponse for this request; any
        // other type throws ClassCastException.
        ItemListResponse listResp = (ItemListResponse) response.getData();
        if (listResp == null) {

            service.notifyWithPayload(-1879048190, payload);
            return;
        }

        // a status code of 0 means success
        if (listResp.getStatus() == null || listResp.getStatus().getCode() != 0) {

            service.notifyWithPayload(-1879048190, payload);
            return;
        }

        // The list goes to the store without a null check, so what saveProducts does with null or
        // an empty list decides what getProducts returns afterwards.
        List<Goods> addedItem = listResp.getItems();
        // The list is saved before the success notification, so observers can read it through
        // getProducts.
        service.itemStore.saveProducts(addedItem, true);

        service.notifyWithPayload(-1879048191, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
