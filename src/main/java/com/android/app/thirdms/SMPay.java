/*
 * Declares SMPay, an empty class with no fields or methods.
 */
package com.android.app.thirdms;

public class SMPay {
}
