/*
 * Handles the product detail answer for loadProductDetail. A failed request, a missing bean or a
 * nonzero status sends -1879048186. Success sends -1879048187, with the GoodsBean in the payload
 * when the server included one. Nothing is stored, so the detail exists only in that notification.
 */
package com.talvetix.tortoise.items;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.shop.model.GoodsBean;
import com.talvetix.tortoise.shop.model.ProductDetailBean;

class ShopItemCallback implements ResponseListener {
    final ItemServiceImpl service;

    ShopItemCallback(ItemServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(-1879048186, payload);
            return;
        }

        ProductDetailBean resp = (ProductDetailBean) response.getData();
        if (resp == null) {

            service.notifyWithPayload(-1879048186, payload);
            return;
        }

        if (resp.getStatus() == null || resp.getStatus().getCode() != 0) {

            service.notifyWithPayload(-1879048186, payload);
            return;
        }

        GoodsBean productDetail = resp.getGoods();
        // Success without a goods object still reports success, with an empty payload.
        if (productDetail != null) {
            payload.setValue(productDetail);
        }
        service.notifyWithPayload(-1879048187, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
