/*
 * Base for the book store screens. onCreate optionally goes full screen, sets the subclass layout,
 * adds the screen to the application's activity list and only then calls init, so init can already
 * find views; onDestroy removes it again. The class also serves as AppContext and ActContext,
 * passing user and device data on from BookMallMainApplication. It offers the redirects that
 * content blocks use for server tags.
 */
package com.android.app.bookmall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.app.bookmall.BookMallMainApplication;
import com.android.app.bookmall.R;
import com.android.app.bookmall.bean.UserInfo;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;

/**
 * 书城界面的基类：设置布局后调用init()
 */
public abstract class BaseActivity extends Activity implements AppContext, ActContext {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFullScreen()) {
			// Window features must be requested before setContentView, which is why this runs
			// first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(getLayoutViewId());
		getMainApp().addActivity(this);
		init();
	}

	@Override
	protected void onDestroy() {
		getMainApp().removeActivity(this);
		super.onDestroy();
	}

	protected abstract int getLayoutViewId();

	public abstract void init();

	public boolean isFullScreen() {
		return true;
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度减去状态栏（全屏时没有状态栏）
	 */
	public int getContentHeightWithoutBottom() {
		int height = getResources().getDisplayMetrics().heightPixels;
		int bar = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// For example, a 1920 px screen with a 72 px bar gives 1848 when not full screen; full
		// screen, or no such resource, returns the full 1920.
		return isFullScreen() || bar == 0 ? height : height - getResources().getDimensionPixelSize(bar);
	}

	/**
	 * 头部的返回按钮关闭本界面
	 */
	public void initCommonBackEvent() {
		View back = findViewById(R.id.common_back_btn);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	@Override
	public BookMallMainApplication getMainApp() {
		// The cast requires BookMallMainApplication to be the application class declared for the
		// app.
		return (BookMallMainApplication) getApplication();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public UserInfo getUserInfo() {
		return getMainApp().getUserInfo();
	}

	@Override
	public String getAppDeviceId() {
		return getMainApp().getAppConfig().getDeviceId();
	}

	public void goLogin() {
		startActivity(new Intent(this, UserLoginActivity.class));
	}

	/**
	 * 请求被服务器拒绝：提示后关闭本界面
	 */
	public void goParamError() {
		Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show();
		// Closing right after the toast leaves the user on the screen below.
		finish();
	}
}
