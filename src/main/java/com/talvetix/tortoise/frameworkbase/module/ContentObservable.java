/*
 * Base for modules that watch content URIs and pass messages on to registered Handlers. attach
 * stores the Context and registers an observer for each URI from getWatchedUris, and each change
 * reaches onUriChanged through UriObserver. notifyWithPayload and notifyEmpty post a message to
 * every Handler in the shared list and hold its lock while they iterate. DispatchHandler hands a
 * message to the onEmptyMessage or onHandlerMessage hook, then re-posts it to each listed Handler
 * that has no message with the same what pending.
 */
package com.talvetix.tortoise.frameworkbase.module;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class ContentObservable implements Module {
	/**
	 * Vector's methods lock the list itself, which is the same monitor the synchronized blocks
	 * below take, so add and remove wait while a loop is iterating.
	 */
	private final List<Handler> handlers = new Vector<Handler>();
	private Handler handler = new DispatchHandler();

	private final Map<Uri, ContentObserver> uriObservers = new HashMap<Uri, ContentObserver>();
	private	Context context;
	
	@Override
	public void attach(Context context) {
		// registerUri reads this Context to get the ContentResolver, so it can only be called
		// after attach has run.
		this.context = context;
		Uri[] uris = getWatchedUris();
		if(uris != null) for(Uri uri : uris) {
			registerUri(uri);
		}
	}
	
	@Override
    public final void addHandler(Handler handler) {
        handlers.add(handler);
    }
	
	@Override
    public final void removeHandler(Handler handler) {
        handlers.remove(handler);
    }
	
	protected Uri[] getWatchedUris() {return null;};

    protected final void registerUri(Uri uri) {
		// Each observer gets a new Handler bound to the calling thread's Looper, so onUriChanged
		// runs on that thread. The true argument below also reports changes to descendant URIs.
		ContentObserver o = new UriObserver(this, new Handler(), uri);
		context.getContentResolver().registerContentObserver(uri, true, o);
        uriObservers.put(uri, o);
    }

    protected void onUriChanged(boolean selfChange, Uri uri) {}

    public void notifyWithPayload(int message, Object data) {
    	synchronized(handlers){
	        for(Handler handler : handlers) {
	            if(data == null) {
	                handler.sendEmptyMessage(message);
	            } else {
	                Message msg = new Message();
	                msg.what = message;
	                msg.obj = data;
	                handler.sendMessage(msg);
	            }
	        }
    	}
    }
    
    public void notifyEmpty(int message) {
    	synchronized(handlers){
            for(Handler handler : handlers) {
                handler.sendEmptyMessage(message);
            }
    	}
    }

    protected void onHandlerMessage(Message msg) {};
    protected void onEmptyMessage(int msg) {};

    private class DispatchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	synchronized(handlers) {
	            if(msg.obj == null) {
	                onEmptyMessage(msg.what);
	            } else {
	                onHandlerMessage(msg);
	            }
	
	            for(Handler handler : handlers) {
	                if(!handler.hasMessages(msg.what)) {
	                	if(msg.obj == null) {
	                        handler.sendEmptyMessage(msg.what);
	                	} else {
	                		Message message = new Message();
	                		message.what = msg.what;
	                		message.obj = msg.obj;
	                        handler.sendMessage(message);
                		}
	                }
	            }
        	}
        }
    }
}
