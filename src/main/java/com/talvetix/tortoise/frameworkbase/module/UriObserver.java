/*
 * ContentObserver that forwards each change to its owner's onUriChanged together with the URI it
 * was registered for, since this onChange form carries no URI.
 */
package com.talvetix.tortoise.frameworkbase.module;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class UriObserver extends ContentObserver {
    final ContentObservable owner;
    private final Uri uri;

    UriObserver(ContentObservable owner, Handler handler, Uri uri) {
        super(handler);
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.onUriChanged(selfChange, uri);
    }
}
