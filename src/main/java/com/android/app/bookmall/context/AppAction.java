/*
 * Callback that runs with the app context and any number of arguments.
 */
package com.android.app.bookmall.context;

public interface AppAction {
	public void execute(AppContext appContext,Object... objs);
}
