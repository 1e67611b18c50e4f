/*
 * Handler that shows the application's simple notification when it receives message code 8888 and
 * ignores all other messages.
 */
package com.talvetix.tortoise;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	final BaseApplication app;

	MessageHandler(BaseApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8888:
			app.showSimpleNotification();
			break;
		default:
			break;
		}

	};
}
