/*
 * Handles the cart answer requested by loadCart, reading it as an OrderListRespBean. Forbidden
 * sends 1073741883 and is logged, and other failures or missing data send 1073741846. Success
 * sends 1073741847 with the whole response bean as the payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.OrderListRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

@SuppressWarnings("unchecked")
class ProfileCallback implements ResponseListener {

    final PetServiceImpl service;

    ProfileCallback(PetServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {
            if (response != null && ApiResponse.ResponseCode.Forbidden == response.getResponse()) {
                service.notifyWithPayload(1073741883, payload);
                Logger.info("tomgreen profilelogic", " ResponseCode = Forbidden");
                return;
            }
            service.notifyWithPayload(1073741846, payload);
            return;
        }

        // Unlike the pet callbacks, no status code inside the bean is checked; any non-null bean
        // counts as success.
        OrderListRespBean orderListRespBean = (OrderListRespBean) response.getData();
        if (orderListRespBean == null) {
            service.notifyWithPayload(1073741846, payload);
            return;
        }
        if (orderListRespBean.getOrders() != null) {
            // The number of orders goes to BaseApplication.setVersionFlag, for example 3 for a
            // three-entry list. A null order list leaves the flag untouched.
            BaseApplication.setVersionFlag(orderListRespBean.getOrders().size());
        }

        payload.setValue(orderListRespBean);

        service.notifyWithPayload(1073741847, payload );
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
