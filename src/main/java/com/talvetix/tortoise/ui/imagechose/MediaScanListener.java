/*
 * Receives media scanner callbacks. When a scan completes, it passes the scanned path to the
 * activity's scanHandler; the connection callback does nothing.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    final MediaChoseActivity activity;

    MediaScanListener(MediaChoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.scanHandler.onImageScanned(path);
    }
}
