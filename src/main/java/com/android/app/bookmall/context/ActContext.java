/*
 * Gives components the current screen as a BaseActivity and the app as BookMallMainApplication.
 */
package com.android.app.bookmall.context;

import com.android.app.bookmall.BookMallMainApplication;
import com.android.app.bookmall.ui.BaseActivity;

/**
 * 当前界面及其应用
 */
public interface ActContext {

	BaseActivity getBaseActivity();

	BookMallMainApplication getMainApp();
}
