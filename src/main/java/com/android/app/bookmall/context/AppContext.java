/*
 * Lets components reach a Context, the shared UserInfo and the device id through one interface.
 */
package com.android.app.bookmall.context;

import android.content.Context;

import com.android.app.bookmall.bean.UserInfo;

/**
 * 界面所在的应用：Context、当前用户与设备号
 */
public interface AppContext {

	Context getContext();

	UserInfo getUserInfo();

	String getAppDeviceId();
}
