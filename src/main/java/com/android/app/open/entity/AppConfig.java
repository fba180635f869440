package com.android.app.open.entity;

import com.android.app.open.util.StringUtils;

/**
 * 应用配置相关信息
 */
public class AppConfig {

	/**
	 * set openLog display
	 */
	public static final boolean OPEN_LOG = false;
	public static final boolean SIMPLE_BIND_MOBLE=true;
	/**
	 * the message delay to get the content
	 */
	public static final long message_check_delay = 40;
	/**
	 * the message Delay to ALive
	 */
	public static final long messageAlive = 90;
	/**
	 * message Auto Delete delay interval (minute)
	 */
	public static final long AUTO_MESSAGE_INTERVAL = 30;

	// 1min
	public static final long AUTO_MESSAGE_DELAY = 1;
	/**
	 * auto singed Interval(minute)
	 */
	public static final int AUTO_SIGNED_INTERVAL = 90;
	/**
	 * book mall bookType List max size;
	 */
	public static final int BOOK_TYPE_LIST_MAX_SIZE = 3000;
	/**
	 * user signed to reget the Messages interval (minute)
	 */
	public static final int USER_SIGNED_INTERVAL = 20;
	/**
	 * default delay time (s)
	 */
	public static final int DEFAULT_DELAY = 1;
	/**
	 * sync time interval , auto sync server andType maxId in local database(s)
	 */
	public static final int SYNC_TIME = 180;

	/**
	 * default SERVER_HOST
	 */
	public static final String SERVER_HOST = "http://admin.example/book/";
	/**
	 * Each host ends with "/", so a path appended to it needs no leading slash.
	 */
	public static final String SERVER_BOOKS_HOST = "http://admin.example/books/";
	public static final String SERVER_NEW_AND_HOST ="http://admin.example/newand/";
	/**
	 * book message interval
	 */
	public static final int BOOK_MSG_INTERVAL = 7 * 60;
	public static String[] REC_CODES = { "20140030407", "20140021520","20140021537","20140022539" };
	/**
	 * book shelf num
	 */
	public static int BOOK_SHELF_NUM = 18;
	
	/**
	 * 章节数量
	 */
	public static final int CHAPTER_NUM = 100;
	/**
	 * consumer type
	 */
	public static int consumerType=2;
	//-------------------------------------------------
	
	private String appName;
	private String deviceId;
	/**
	 * Defaults to "self" until setMarket replaces it, so toString never prints null for market
	 * unless null is set explicitly.
	 */
	private String market = "self";
	private String appVersion;
	private String marketNo;
	/**
	 * Boxed Integer, so getAppCode returns null until setAppCode is called.
	 */
	private Integer appCode;
	/**
	 * Starts false and changes only through setInited; nothing in this class sets it
	 * automatically.
	 */
	private boolean isInited=false;
	
	
	

	public boolean isInited() {
		return isInited;
	}

	public void setInited(boolean isInited) {
		this.isInited = isInited;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public Integer getAppCode() {
		StringUtils.stringEquals(marketNo, "08");
		return appCode;
	}

	public void setAppCode(Integer appCode) {
		this.appCode = appCode;
	}

	public String getMarketNo() {
		return marketNo;
	}

	public void setMarketNo(String marketNo) {
		this.marketNo = marketNo;
	}

	@Override
	public String toString() {
		// Unset fields are printed as "null" by string concatenation.
		return "AppConfig [appName=" + appName + ", deviceId=" + deviceId
				+ ", market=" + market + ", marketNo=" + marketNo
				+ ", appVersion=" + appVersion + ", appCode=" + appCode
				+ ", isInited=" + isInited + "]";
	}

	public void clear() {
		
	}

	
	

}
