/*
 * Relays the outcome for the single image from cropAndUpload, reusing and mutating the
 * DownloadItem passed in. Observers get -1879048190 either from a() with no payload or from the
 * exception overload with the item marked unfinished. The key overload sends -1879048191.
 */
package com.talvetix.tortoise.discover;

import com.a.a.a_2;
import com.a.b.a.b.b.e;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.util.log.Logger;

class ProfileUploadCallback extends a_2 {

    final DiscoverImageUploader owner;
    private final DownloadItem profile;

    ProfileUploadCallback(final DiscoverImageUploader discoverImageUploader,
            final DownloadItem profile) {
        owner = discoverImageUploader;
        this.profile = profile;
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
        Payload<DownloadItem> payload = new Payload<DownloadItem>();
        profile.setFinished(false);
        payload.setValue(profile);
        owner.notifyWithPayload(-1879048190,
                payload);
        // Calls toString() on the exception, so this overload expects a non-null one.
        Logger.debug("DiscoverLogic", "onFailure error:" + exception.toString());
    }

    @Override
    public void a(final String uploadId, final String objectKey) {
        Payload<DownloadItem> payload = new Payload<DownloadItem>();
        // Both url and name become the received key, so the local file path that url held before
        // is overwritten.
        profile.setUrl(objectKey);
        profile.setName(objectKey);
        payload.setValue(profile);
        owner.notifyWithPayload(-1879048191,
                payload);
        Logger.debug("DiscoverLogic", "onSuccess objectKey =" + objectKey);
    }

}
