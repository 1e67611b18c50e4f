/*
 * Handles search results from searchProducts. The goods list travels in the payload with
 * -1879048183 and is never saved, so getProducts does not change. Any failure sends -1879048182
 * with an empty payload.
 */
package com.talvetix.tortoise.items;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.common.model.ItemListResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

import java.util.List;

@SuppressWarnings("unchecked")
class ItemListFetchCallback  implements ResponseListener {

    final  ItemServiceImpl service;

    ItemListFetchCallback(ItemServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(-1879048182, payload);
            return;
        }

        ItemListResponse listResp = (ItemListResponse) response.getData();
        if (listResp == null) {

            service.notifyWithPayload(-1879048182, payload);
            return;
        }

        if (listResp.getStatus() == null || listResp.getStatus().getCode() != 0) {

            service.notifyWithPayload(-1879048182, payload);
            return;
        }

        List<Goods> items = listResp.getItems();
        // items is handed on without a null or empty check, so an empty result still reports
        // success.
        payload.setValue(items);

        service.notifyWithPayload(-1879048183, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
