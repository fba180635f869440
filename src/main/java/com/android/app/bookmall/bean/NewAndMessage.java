/*
 * Serializable push message that either points to a book, opens a link or offers an app to
 * download, as selected by msgType. The app fields describe the package to fetch. The Integer
 * flags autoDown, autoNoclear and autoVoice control notification behaviour and are read as
 * booleans through the getB* methods, where only 1 counts as true. setMsgUrl normalises the URL as
 * it stores it, and isBookPushMsg tests the type against MSG_TYPE_BOOK.
 */
package com.android.app.bookmall.bean;

import com.android.app.open.util.StringUtils;

import java.io.Serializable;

public class NewAndMessage implements Serializable {


	/**
	 * Values stored in msgType; only MSG_TYPE_BOOK is checked in this class, by isBookPushMsg.
	 */
	public static final String MSG_TYPE_BOOK = "b";
	public static final String MSG_TYPE_LINK = "l";
	public static final String MSG_TYPE_APP = "a";
	
    private Long id;
    private String msgKey;
    /** 标题 **/
    private String title;
    /** 描述 **/
    private String des;
    /** 消息类型：b-图书, l-链接, a-应用 **/
    private String msgType;
    /** 跳转URL **/
    private String msgUrl;
    /** 应用名称 **/
    private String appName;
    /** 应用包名 **/
    private String appPackage;
    /** 应用等级 **/
    private Integer star;
    /** 应用包大小 **/
    private Long appSize = 0L;
    /**
     * 是否自动下载
     */
    private Integer autoDown;
    /**
     * 是否自动通知栏保留
     */
    private Integer autoNoclear;
    /**
     * 是否声音提醒
     */
    private Integer autoVoice;
    /**
     * 应用版本
     */
    private String appVersion;
    private Long appCode;
    private String appIcon;
    /**
     * Primitive int, so it defaults to 0 and cannot be null, unlike the other auto* flags.
     */
    private int autoDetail;
    /**
     * Held as one String; nothing here splits it into separate URLs.
     */
    private String imgUrls;
    
    public NewAndMessage() {
    }

    public String getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(String imgUrls) {
		this.imgUrls = imgUrls;
	}

	public NewAndMessage(Long id) {
        this.id = id;
    }
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setTitle(String value) {
        this.title = value;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setDes(String value) {
        this.des = value;
    }
    
    public String getDes() {
        return des;
    }
    
    public void setMsgType(String value) {
        this.msgType = value;
    }
    
    public String getMsgType() {
        return msgType;
    }
    
    /**
     * Stores the value and then trims it, so " url " is kept as "url" and null stays null.
     */
    public void setMsgUrl(String value) {
        this.msgUrl = value;
        if (msgUrl != null) {
        	msgUrl = msgUrl.trim();
		}
    }
    
    public String getMsgUrl() {
        return msgUrl;
    }
    
    public void setAppName(String value) {
        this.appName = value;
    }
    
    public String getAppName() {
        return appName;
    }
    
    public void setAppPackage(String value) {
        this.appPackage = value;
    }
    
    public String getAppPackage() {
        return appPackage;
    }
    
    public void setStar(Integer value) {
        this.star = value;
    }
    
    public Integer getStar() {
        return star;
    }
    
    public void setAppVersion(String value) {
        this.appVersion = value;
    }
    
    public String getAppVersion() {
        return appVersion;
    }
    
    public void setAppCode(Long value) {
        this.appCode = value;
    }
    
    public Long getAppCode() {
        return appCode;
    }
    
    public void setAppIcon(String value) {
        this.appIcon = value;
    }
    
    public String getAppIcon() {
        return appIcon;
    }
    
    public void setAutoDown(Integer value) {
        this.autoDown = value;
    }
    
    public Integer getAutoDown() {
        return autoDown;
    }
    
    public void setAutoNoclear(Integer value) {
        this.autoNoclear = value;
    }
    
    public Integer getAutoNoclear() {
        return autoNoclear;
    }
    
    public void setAutoVoice(Integer value) {
        this.autoVoice = value;
    }
    
    public Integer getAutoVoice() {
        return autoVoice;
    }

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	/**
	 * @return true 通知后自动下载，false 自动不下载
	 */
	public boolean getBAutoDown() {
		// Unboxes autoDown, so it throws NullPointerException if setAutoDown was never called; 0,
		// 2 or any value other than 1 gives false.
		return autoDown.intValue() == 1;
	}
	/**
	 * @return true 通知栏下载完后保留 false 通知栏下载完后自动清除
	 */
	public boolean getBAutoNoclear() {
		// Same rule as getBAutoDown: autoNoclear must be set, and only 1 gives true.
		return  autoNoclear.intValue() == 1;
	}
	/**
	 * @return true 通知栏下载完后自动清除，false通知栏下载完后不清除
	 */
	public boolean getBAutoClear() {
		// Exact negation of getBAutoNoclear, so it has the same non-null requirement on
		// autoNoclear.
		return  ! getBAutoNoclear();
	}
	/**
	 * @return true 通知后声音提醒，false 通知后不声音
	 */
	public boolean getBAutoVoice() {
		// Unboxes autoVoice; a null value throws, and only 1 gives true.
		return autoVoice.intValue() == 1;
	}

	public int getAutoDetail() {
		return autoDetail;
	}

	public void setAutoDetail(int autoDetail) {
		this.autoDetail = autoDetail;
	}

	public boolean isBookPushMsg(){
		// Compares msgType with "b" through StringUtils.equals; link and app messages give false.
		return StringUtils.equals(msgType, MSG_TYPE_BOOK);
	}
	
	public Long getAppSize() {
		return appSize;
	}

	public void setAppSize(Long appSize) {
		this.appSize = appSize;
	}

	@Override
	public String toString() {
		// Leaves out appSize and imgUrls, so those two values do not show up in logged output.
		return "NewAndMessage [id=" + id + ", title=" + title + ", des="
				+ des + ", msgType=" + msgType + ", msgUrl=" + msgUrl
				+ ", appName=" + appName + ", appPackage=" + appPackage
				+ ", star=" + star + ", appVersion=" + appVersion
				+ ", appCode=" + appCode + ", appIcon=" + appIcon
				+ ", autoDown=" + autoDown + ", autoNoclear=" + autoNoclear
				+ ", autoVoice=" + autoVoice + ", msgKey=" + msgKey
				+ ", autoDetail=" + autoDetail + "]";
	}

	
	
	
}
