/*
 * Viewer contract: set it up, then show or hide it on demand.
 */
package com.android.app.bookmall.context;

public interface BookViewer {
	public void setup();
	public void show();
	public void hide();
}
