/*
 * Compresses local images and passes each resulting file, with a result callback, to a new d
 * instance through a(file, callback). Batch images go through ImageUploadCallback2 and single
 * images through ProfileUploadCallback. Both report back by calling this object's
 * ContentObservable notify methods, so observers registered here receive the outcomes.
 */
package com.talvetix.tortoise.discover;

import android.content.Context;

import com.a.a.d;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;
import com.talvetix.tortoise.util.ImageUtil;
import com.talvetix.tortoise.util.log.Logger;

import java.io.File;
import java.util.List;

public class DiscoverImageUploader extends ContentObservable implements
        UploadCallback {

    private Context context;
    private final int defaultType = 0;
    private final int altType = 1;

    public DiscoverImageUploader(final Context appContext) {
        context = appContext;
    }

    @Override
    public void uploadImages(final List<String> imagePaths) {
        // A null list throws NullPointerException. An empty list sends and notifies nothing, and
        // null entries are skipped silently.
        for (String imagePath : imagePaths) {
            if (imagePath == null) {
                continue;
            }
            // The path returned by compressImageFile replaces the input, so the file handed on is
            // the compressed output rather than the original.
            imagePath = ImageUtil.compressImageFile(imagePath, 640, 640);
            File file = new File(imagePath);
            Logger.error("DiscoverLogic", "fileSize = " + file.length()
                    + ",imagePath=" + imagePath);
            // Each image gets its own callback and d instance, so observers get a separate
            // notification per image.
            ImageUploadCallback2 callback = new ImageUploadCallback2(this);
            d uhelper = new d();
            uhelper.a(file, callback);
        }

    }

    @Override
    public void cropAndUpload(final String imagePath, final int scale,
            final int quality) {
        // A null path short-circuits: observers get 1073741827 with a DownloadItem marked
        // unfinished, and no compression or transfer happens.
        if (imagePath == null) {
            Payload<DownloadItem> payload = new Payload<DownloadItem>();
            DownloadItem item = new DownloadItem();
            item.setFinished(false);
            payload.setValue(item);
            this.notifyWithPayload(1073741827,
                    payload);
        } else {
            DownloadItem item = ImageUtil.compressImageToModel(imagePath,
                    scale, quality);
            uploadFile(item);
        }
    }

    /**
     * Reads the item's url as a local file path, so compressImageToModel must return an item with
     * a non-null url. The same item goes to the callback, which mutates it.
     */
    private void uploadFile(final DownloadItem profile) {
        File file = new File(profile.getUrl());
        ProfileUploadCallback callback = new ProfileUploadCallback(this,
                profile);
        d uhelper = new d();

        uhelper.a(file, callback);
    }
}
