/*
 * Holds one shared payment session: getInstance lazily creates the single PayLauncher, and
 * startPay stores the activity, order code, extra data and callback in its public fields before
 * opening MActivity_vpaysmszf2.
 */
package com.android.app.thirdms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telnelia.yhxfpay.IPayManager;
import com.telnelia.yhxfpay.IPayResultCallback;

/*
 	支付类，单例模式；保存支付请求参数并打开支付界面
*/
	
public final class PayLauncher
{
	public String code="xxxxxxx";
	public int status=-1;
	public int mode=0;
	public String payType="";
	public String orderNo="";
	public String extra="";
	public Activity activity;
	public IPayManager payManager;
	public IPayResultCallback resultCallback;
	
	public Context context;
	
	private static PayLauncher instance;
	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized PayLauncher getInstance(){
		if(instance==null){
			instance = new PayLauncher();
		}
		return instance;
	}
	
	public final void startPay(Activity activity, 
			String orderCode, 
			String extra, 
			IPayResultCallback callback){
		
		// Fields are set before startActivity so they already hold this request when the new
		// screen starts; a later call overwrites them.
		this.resultCallback = callback;
		this.orderNo = orderCode;
		this.activity = activity;
		this.extra = extra;
		
		Intent intent = new Intent(this.activity, MActivity_vpaysmszf2.class);
		this.activity.startActivity(intent);
	}
	
}
