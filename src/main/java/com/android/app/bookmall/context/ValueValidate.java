/*
 * Checks a string value and returns a string result for it.
 */
package com.android.app.bookmall.context;

public interface ValueValidate {
	public String validate(String value);
}
