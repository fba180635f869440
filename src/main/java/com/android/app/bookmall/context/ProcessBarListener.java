/*
 * One callback for the end of a load, with optional extra data.
 */
package com.android.app.bookmall.context;

public interface ProcessBarListener {
	public void loaded(Object...extData);
}
