/*
 * Static helpers. The network checks read ConnectivityManager through the context stored by
 * init(), and the view setters do nothing when the view is null.
 */
package com.android.app.open.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

/**
 * 网络状态与视图的常用操作
 */
public final class AndroidUtils {

	private static Context context;

	/**
	 * 由Application在启动时给出
	 */
	public static void init(Context appContext) {
		// Must run before either network check; until then context is null and getManager() throws
		// NullPointerException.
		context = appContext;
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getManager().getActiveNetworkInfo();
		// When there is no active network, info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isWifiAvailable() {
		NetworkInfo info = getManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager getManager() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static void visibleView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void goneView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static void invisibleView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void setTextViewValue(TextView view, String value) {
		if (view != null) {
			view.setText(value);
		}
	}

	public static void setTextViewValue(Context context, TextView view, int resId) {
		// The string is resolved before the null-view check, so a missing resId throws even when
		// view is null.
		setTextViewValue(view, context.getString(resId));
	}
}
