/*
 * Background service that runs from the application's start until exit. On creation it registers
 * the installed-package observer and one receiver for package-added and connectivity broadcasts;
 * on destruction it undoes both. The receiver fires EVENT_INSTALLED for a new package. For a
 * connectivity change that leaves no network, it fires the smart-download event with NO_NETWORK as
 * its source.
 */
package com.android.app.open;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.android.app.open.context.OpenContext;
import com.android.app.open.newand.event.NewAndAutoSmartDLEventObserver;
import com.android.app.open.newand.event.NewAndInstalledEventObserver;
import com.android.app.open.newand.event.NewAndNoticeContext;
import com.android.app.open.util.AndroidUtils;

/**
 * 后台服务：把应用安装与断网的广播作为事件触发
 */
public class OpenService extends Service {

	public static final String EVENT_INSTALLED = "ACTION_PACKAGE_ADDED";
	public static final String NO_NETWORK = "ACTION_NO_NETWORK_STATUS";

	private final NewAndInstalledEventObserver installedObserver = new NewAndInstalledEventObserver();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				OpenRequestImpl.getInstance().fire(EVENT_INSTALLED, OpenService.this, intent, false);
			} else if (!AndroidUtils.isNetworkAvailable()) {
				OpenRequestImpl.getInstance().fire(NewAndAutoSmartDLEventObserver.NAME, NO_NETWORK, intent, false);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		OpenRequestImpl.getInstance().registerEventObserver(EVENT_INSTALLED, installedObserver);
		IntentFilter installed = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a package: data uri, so the filter must list this scheme
		// to match them.
		installed.addDataScheme("package");
		registerReceiver(receiver, installed);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		OpenRequestImpl.getInstance().removeEventObserver(EVENT_INSTALLED, installedObserver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding is refused.
		return null;
	}

	public NewAndNoticeContext getNoticeContext() {
		return ((OpenContext) getApplication()).getNoticeContext();
	}
}
