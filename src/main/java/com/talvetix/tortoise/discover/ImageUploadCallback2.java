/*
 * Relays the outcome for one batch image from uploadImages to the owning DiscoverImageUploader.
 * Both a() and the exception overload send -1879048190 with no payload, and the progress overload
 * does nothing. The key overload sends -1879048191 carrying a new DownloadItem whose name is the
 * received key, then logs that key.
 */
package com.talvetix.tortoise.discover;

import com.a.a.a_2;
import com.a.b.a.b.b.e;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.util.log.Logger;

class ImageUploadCallback2 extends a_2 {

    final DiscoverImageUploader owner;

    ImageUploadCallback2(final DiscoverImageUploader discoverImageUploader) {
        owner = discoverImageUploader;
    }

    @Override
    public void a() {
        owner.notifyEmpty(-1879048190);
    }

    @Override
    public void a(final String uploadId, final int bytesCurrent, final int bytesTotal) {

    }

    @Override
    public void a(final String uploadId, final e exception) {
        owner.notifyEmpty(-1879048190);
    }

    @Override
    public void a(final String uploadId, final String objectKey) {
        Payload<DownloadItem> payload = new Payload<DownloadItem>();
        DownloadItem item = new DownloadItem();
        item.setName(objectKey);
        payload.setValue(item);
        owner.notifyWithPayload(-1879048191,
                payload);
        Logger.debug("DiscoverLogic", "onSuccess objectKey =" + objectKey);
    }

}
