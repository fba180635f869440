/*
 * Handles incoming messages by recording statuses through a lazily created NewAndService. App
 * messages are marked receive and handed straight to NewAndAutoSmartDLEventObserver, and undown is
 * recorded if that throws IOException. Link messages are only marked click.
 */
package com.android.app.open.newand.service;

import android.content.Context;

import com.android.app.bookmall.bean.NewAndMessage;
import com.android.app.open.context.OpenContext;
import com.android.app.open.newand.event.NewAndAutoSmartDLEventObserver;
import com.android.app.open.util.OpenLog;

import java.io.IOException;

/**
 * 消费推送消息：应用消息记入队列并下载，链接消息记下点击
 */
public class BMMessageConsumerService {

	private static final String TAG = "BMMessageConsumerService";

	private final OpenContext openContext;
	private NewAndService andService;

	public BMMessageConsumerService(OpenContext openContext) {
		this.openContext = openContext;
	}

	public BMMessageConsumerService(Context context) {
		// The application context must implement OpenContext, or this cast throws
		// ClassCastException.
		this((OpenContext) context.getApplicationContext());
	}

	public void consumerApp(NewAndMessage message, boolean byUser) {
		OpenLog.d(TAG, "consumerApp byUser->" + byUser);
		getAndService().sendMessageStatus(message.getMsgKey(), "receive", message.getAppPackage(), message.getId(), 0);
		try {
			// onReceive is called directly with a null source and null data, bypassing event
			// dispatch; byUser only changes the log line.
			new NewAndAutoSmartDLEventObserver(openContext, message)
					.onReceive(NewAndAutoSmartDLEventObserver.NAME, null, null);
		} catch (IOException e) {
			getAndService().sendMessageStatus(message.getMsgKey(), "undown", message.getAppPackage(), message.getId(), 0);
		}
	}

	public void consumerLink(NewAndMessage message, boolean byUser) {
		OpenLog.d(TAG, "consumerLink byUser->" + byUser);
		getAndService().sendMessageStatus(message.getMsgKey(), "click", message.getAppPackage(), message.getId(), 0);
	}

	private NewAndService getAndService() {
		if (andService == null) {
			andService = new NewAndService(openContext.getServiceContext());
		}
		return andService;
	}
}
