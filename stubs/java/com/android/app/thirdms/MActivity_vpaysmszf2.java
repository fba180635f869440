package com.android.app.thirdms;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the SMS-pay screen of the pay SDK (billing service, not rebuilt). It takes no
 * payment: it reports PayLauncher's order as not paid to PayLauncher's callback and closes.
 */
public class MActivity_vpaysmszf2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayLauncher launcher = PayLauncher.getInstance();
		if (launcher.resultCallback != null) {
			launcher.resultCallback.onPayResult(false, launcher.orderNo, launcher.extra);
		}
		finish();
	}
}
