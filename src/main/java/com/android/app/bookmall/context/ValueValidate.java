package com.android.app.bookmall.context;

/**
 * Takes one string value and returns a string result.
 */
public abstract interface ValueValidate {
	public abstract String validate(String paramString);
}
