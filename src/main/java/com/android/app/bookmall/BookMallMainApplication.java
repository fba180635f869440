/*
 * Sets up process-wide state once at start and serves it to the rest of the app as the
 * OpenContext. onCreate initialises the utility layer and the database helper, then builds the
 * AppConfig and UserInfo from the device factory and the package info. It then creates the notice
 * context and the two containers, registers itself with the OpenRequestImpl singleton and starts
 * OpenService. Activities add and remove themselves from an internal list, which exit() walks to
 * finish every open screen before it stops the service and clears the request singleton and both
 * containers. The getters only return what onCreate stored, so before it runs they give null.
 */
package com.android.app.bookmall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.OpenService;
import com.android.app.open.context.OpenContext;
import com.android.app.open.db.BookMallDBSQLiteOpenHelper;
import com.android.app.open.db.DBUtils;
import com.android.app.open.entity.AlarmContainer;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.AppNoticeContainer;
import com.android.app.open.newand.event.NewAndNoticeContext;
import com.android.app.open.util.AndroidUtils;
import com.android.app.open.util.DeviceUuidFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城应用：请求与事件的上下文（OpenContext）
 */
public class BookMallMainApplication extends Application implements OpenContext {

	public static final String DB_NAME = "bookmall.db";
	public static final int DB_VERSION = 1;

	private AppConfig appConfig;
	private UserInfo userInfo;
	private NewAndNoticeContext noticeContext;
	private AlarmContainer alarmContainer;
	private AppNoticeContainer noticeContainer;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		AndroidUtils.init(this);
		// DB_NAME and DB_VERSION are handed to the helper once, here, and DBUtils keeps that
		// single helper for the whole process.
		DBUtils.setDb(new BookMallDBSQLiteOpenHelper(this, DB_NAME, null, DB_VERSION));

		DeviceUuidFactory factory = new DeviceUuidFactory(this);
		appConfig = new AppConfig();
		appConfig.setDeviceId(factory.getDeviceId());
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			appConfig.setAppVersion(info.versionName);
			appConfig.setAppCode(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// The user starts from whatever account and signed key the factory has stored; if either
		// is null, UserInfo.isLogined() reports false until a login succeeds.
		userInfo = new UserInfo();
		userInfo.setAccount(factory.getAccount());
		userInfo.setSignedKey(factory.getSignedKey());

		noticeContext = new NewAndNoticeContext(this);
		alarmContainer = new AlarmContainer();
		noticeContainer = new AppNoticeContainer(this);
		// The request singleton receives this context before the service starts, so everything
		// fired from then on can reach the config, user and containers through it.
		OpenRequestImpl.getInstance().setOpenContext(this);
		startService(new Intent(this, OpenService.class));
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 退出：关闭打开的界面，停止服务，清空请求器与容器
	 */
	public void exit() {
		// Iterates over a copy because finishing an activity may lead to removeActivity
		// (BaseActivity calls it in onDestroy), and changing the list while looping over it
		// directly would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared right away because the finished activities run onDestroy later, and their later
		// removeActivity calls on an already empty list do nothing.
		activities.clear();
		stopService(new Intent(this, OpenService.class));
		OpenRequestImpl.getInstance().clear();
		alarmContainer.clear();
		noticeContainer.clear();
	}

	@Override
	public AppConfig getAppConfig() {
		return appConfig;
	}

	@Override
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public Context getServiceContext() {
		return this;
	}

	@Override
	public NewAndNoticeContext getNoticeContext() {
		return noticeContext;
	}

	@Override
	public AlarmContainer getAlarmContainer() {
		return alarmContainer;
	}
}
