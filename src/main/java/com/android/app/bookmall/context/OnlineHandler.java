/*
 * Two login-state callbacks: one for a logged-in user, one for no login.
 */
package com.android.app.bookmall.context;

public interface OnlineHandler {

	public void onLogined(AppContext appContext);
	public void onNoLogin(AppContext appContext);
}
