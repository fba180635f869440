/*
 * Single access point that observers and services query for shared app state;
 * BMMessageConsumerService gets it by casting the application context.
 */
package com.android.app.open.context;

import android.content.Context;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.entity.AlarmContainer;
import com.android.app.open.newand.event.NewAndNoticeContext;
import com.android.app.open.entity.AppConfig;

/**
 * 请求与事件的运行上下文：应用配置、用户信息、服务Context、通知与闹铃容器
 */
public interface OpenContext {

	AppConfig getAppConfig();

	UserInfo getUserInfo();

	Context getServiceContext();

	NewAndNoticeContext getNoticeContext();

	AlarmContainer getAlarmContainer();
}
