/*
 * Serializable record for one information item: a title, a summary, a picture and target URL, a
 * type and an ordering value, plus a reference id. Instances are built empty or with only an id,
 * and filled through setters. No method here reads infoType or orderValue, so what they mean is up
 * to callers.
 */
package com.android.app.bookmall.bean;

import java.io.Serializable;

public class CommonInformation implements Serializable {

    private Long id;
    private Long refId;
    private String title;
    private String summary;
    private String picUrl;
    private String infoUrl;
    private String infoType;
    /**
     * Boxed Integer, so it is null until set; sorting by it requires handling null.
     */
    private Integer orderValue;
    
    public CommonInformation() {
    }

    
    /**
     * Sets only id; every other field, refId included, stays null.
     */
    public CommonInformation(Long id) {
        this.id = id;
    }
    
    public void setRefId(Long value) {
        this.refId = value;
    }
    
    public Long getRefId() {
        return refId;
    }
    
    public void setTitle(String value) {
        this.title = value;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setSummary(String value) {
        this.summary = value;
    }
    
    public String getSummary() {
        return summary;
    }
    
    public void setPicUrl(String value) {
        this.picUrl = value;
    }
    
    public String getPicUrl() {
        return picUrl;
    }
    
    public void setInfoUrl(String value) {
        this.infoUrl = value;
    }
    
    public String getInfoUrl() {
        return infoUrl;
    }
    
    public void setInfoType(String value) {
        this.infoType = value;
    }
    
    public String getInfoType() {
        return infoType;
    }
    
    public void setOrderValue(Integer value) {
        this.orderValue = value;
    }
    
    public Integer getOrderValue() {
        return orderValue;
    }


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}
	
}
