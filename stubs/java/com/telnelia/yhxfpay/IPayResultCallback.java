package com.telnelia.yhxfpay;

/**
 * Stand-in for the pay SDK's result callback (billing service, not rebuilt): told whether the
 * order was paid.
 */
public interface IPayResultCallback {

	void onPayResult(boolean paid, String orderNo, String extra);
}
