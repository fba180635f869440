/*
 * Serializable record for one book in the catalogue: identity, author, size, status codes, cover,
 * summary, prices and type. Its three constructors fill growing subsets of the fields, and any
 * field a constructor does not take stays null until its setter is called. selfStatus and
 * feeStatus hold raw codes, not display text; NameValueBean.getSelfStatus turns selfStatus into a
 * label. toString dumps every field for logging.
 */
package com.android.app.bookmall.bean;

import java.io.Serializable;

public class BookInfo implements Serializable {

    /** 图书编码 */
    private String code;
    /** 图书名称 */
    private String name;
    /** 作者 */
    private String author;
    /** 字数 */
    private String fontCount;
    /** 章节数 */
    private Integer chapterCount;
    /** 自营状态, z:完本 l:连载; 可能出现的值： l2 ,l 的别名 */
    private String selfStatus;
    /** 封面图 */
    private String logoUrl;
    /** 摘要 */
    private String summary;
    /** 更新点 */
    private Integer point;
    /** 发布时间 */
    private String publishTime;
    /** 目录更新时间 */
    private String updateTime2;
    /** vip状态图书普通价格 */
    private Long commonPrice;
    /** vip状态图书VIP会员价格 */
    private Long vipPrice;
    /** 类型 */
    private Long typeId;
    /** 收费状态 */
    private String feeStatus;

    /**
     * Every field stays null; the object is meant to be filled through setters.
     */
    public BookInfo() {
    }

    /**
     * Sets only code, name and author, so prices, counts and status fields remain null.
     */
    public BookInfo(String code, String name, String author) {
        super();
        this.code = code;
        this.name = name;
        this.author = author;
    }

    /**
     * chapterCount is a primitive int that is boxed when stored, so this constructor cannot leave
     * the count null. It is the only constructor that sets updateTime2.
     */
    public BookInfo(String code, String name, String author, int chapterCount, String selfStatus,
            String feeStatus, String updateTime2) {
        super();
        this.code = code;
        this.name = name;
        this.author = author;
        this.chapterCount = chapterCount;
        this.selfStatus = selfStatus;
        this.feeStatus = feeStatus;
        this.updateTime2 = updateTime2;
    }

    /**
     * Sets every field except updateTime2, which stays null unless setUpdateTime2 is called.
     */
    public BookInfo(String code, String name, String author, String fontCount, Integer chapterCount,
            String selfStatus, String logoUrl, String summary, Integer point, String publishTime,
            Long commonPrice, Long vipPrice, Long typeId, String feeStatus) {
        super();
        this.code = code;
        this.name = name;
        this.author = author;
        this.fontCount = fontCount;
        this.chapterCount = chapterCount;
        this.selfStatus = selfStatus;
        this.logoUrl = logoUrl;
        this.summary = summary;
        this.point = point;
        this.publishTime = publishTime;
        this.commonPrice = commonPrice;
        this.vipPrice = vipPrice;
        this.typeId = typeId;
        this.feeStatus = feeStatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFontCount() {
        return fontCount;
    }

    public void setFontCount(String fontCount) {
        this.fontCount = fontCount;
    }

    public Integer getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(Integer chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getSelfStatus() {
        return selfStatus;
    }

    public void setSelfStatus(String selfStatus) {
        this.selfStatus = selfStatus;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public Long getCommonPrice() {
        return commonPrice;
    }

    public void setCommonPrice(Long commonPrice) {
        this.commonPrice = commonPrice;
    }

    public Long getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(Long vipPrice) {
        this.vipPrice = vipPrice;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getFeeStatus() {
        return feeStatus;
    }

    public void setFeeStatus(String feeStatus) {
        this.feeStatus = feeStatus;
    }

    public String getUpdateTime2() {
        return updateTime2;
    }

    public void setUpdateTime2(String updateTime2) {
        this.updateTime2 = updateTime2;
    }

    @Override
    public String toString() {
        // Lists all fields in declaration order, with updateTime2 last, and prints unset fields as
        // the text null; the full summary is included, so the string can be long.
        return "BookInfo [code=" + code + ", name=" + name + ", author=" + author + ", fontCount="
                + fontCount + ", chapterCount=" + chapterCount + ", selfStatus=" + selfStatus
                + ", logoUrl=" + logoUrl + ", summary=" + summary + ", point=" + point
                + ", publishTime=" + publishTime + ", commonPrice=" + commonPrice + ", vipPrice="
                + vipPrice + ", typeId=" + typeId + ", feeStatus=" + feeStatus + ", updateTime2="
                + updateTime2 + "]";
    }



}
