/*
 * Builds order identifiers and payment-request strings: getOutTradeNo joins a formatted timestamp
 * with a random suffix, and _getMd5 encodes fee, myDefineKey, uid and spid for _getSpurl's query
 * string.
 */
package com.android.app.thirdms;

import com.android.app.open.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class OrderInfo {
	public static final String myDefineKey = "YOUR_SIGN_KEY";
	public String getOutTradeNo(){
		SimpleDateFormat format = new SimpleDateFormat("yyMMdd-HHmmss-ssss");
		Date date = new Date();
		String timestr = format.format(date);
		
		Random rand = new Random();
		int n = rand.nextInt(1000);
		String nstr= String.valueOf(n);
		// 补齐为三位数字
		if(n>=10 && n<100){
			nstr="0"+nstr;
		}else if(n<10){
			nstr="00"+nstr;
		}
		if(nstr.length()>3){
			nstr=nstr.substring(0, 3);
		}
		
		return timestr+"-"+nstr;
	}
	
	/**
	 * md5 must be non-null, since it is upper-cased here.
	 */
	public String _getSpurl(int totalfee, String md5, String uid, String spid){
		return "http://pay.example/books/BMUserVip/b_vnetone_request_url.html?" +
				"mz="+totalfee+"&md5="+md5.toUpperCase()+"&uid="+uid+"&oid="+spid;
	}
	public String _getMd5(int totalfee,String uid,String spid){
		String str=totalfee+myDefineKey+uid+spid;
		return StringUtils._encode(str);
	}
}
