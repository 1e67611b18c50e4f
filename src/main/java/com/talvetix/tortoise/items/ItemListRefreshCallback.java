/*
 * Handles the home page answer. On success the goods are saved to the product store and
 * -1879048191 is sent with an empty payload, so observers read the list through getProducts. Every
 * failure sends -1879048190 and leaves the stored list as it was.
 */
package com.talvetix.tortoise.items;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.common.model.ItemListResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

import java.util.List;

class ItemListRefreshCallback implements ResponseListener {

    final  ItemServiceImpl service;


    ItemListRefreshCallback(ItemServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();

        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(-1879048190, payload);
            return;
        }

        ItemListResponse listResp = (ItemListResponse) response.getData();
        if (listResp == null) {

            service.notifyWithPayload(-1879048190, payload);
            return;
        }

        // Status code 0 is the only success value, and a missing status counts as failure.
        if (listResp.getStatus() == null || listResp.getStatus().getCode() != 0) {
            service.notifyWithPayload(-1879048190, payload);
            return;
        }

        List<Goods> items = listResp.getItems();
        // Saving comes before the notify, so getProducts already returns the new list when observers
        // react.
        service.itemStore.saveProducts(items, true);

        // ItemListSyncCallback sends the same two codes, so a home page load and a category load
        // look alike to observers.
        service.notifyWithPayload(-1879048191, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
