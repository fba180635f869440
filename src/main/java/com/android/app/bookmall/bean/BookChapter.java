/*
 * Serializable record for one chapter of a book: its index, its name, a paid flag, a
 * content-encryption flag and the indexes of its neighbouring chapters. Callers move between
 * chapters through preIndex and nextIndex. All state is set through the constructors and the
 * paired getters and setters.
 */
package com.android.app.bookmall.bean;

import java.io.Serializable;

public class BookChapter implements Serializable {

    /**书章节序号*/
    private Long chapterIndex = 1L;
    /** 书章节名称 */
    private String chapterName;
    /** 0:未付费, 1:已付费 */
    private Integer feeStatus;
    /** 图书内容是否加密.0:不加密,1:加密 */
    private Integer encode;
    /** 上一章序号, 没有上一章,则为null*/
    private Long preIndex;
    /** 下一章序号, 没有下一章, 则为null*/
    private Long nextIndex;

    /**
     * Leaves every field null except chapterIndex, which keeps its default of 1.
     */
    public BookChapter() {

    }

    /**
     * Copies all six arguments as given, without checks, so null neighbours and a null index are
     * stored as they are.
     */
    public BookChapter(Long chapterIndex, String chapterName, Integer feeStatus,
            Integer encode, Long preIndex, Long nextIndex) {
        super();
        this.chapterIndex = chapterIndex;
        this.chapterName = chapterName;
        this.feeStatus = feeStatus;
        this.encode = encode;
        this.preIndex = preIndex;
        this.nextIndex = nextIndex;
    }

    public void setChapterName(String value) {
        this.chapterName = value;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setFeeStatus(Integer value) {
        this.feeStatus = value;
    }

    public Integer getFeeStatus() {
        return feeStatus;
    }

    public Integer getEncode() {
        return encode;
    }

    public void setEncode(Integer encode) {
        this.encode = encode;
    }

    public Long getPreIndex() {
        return preIndex;
    }

    public void setPreIndex(Long preIndex) {
        this.preIndex = preIndex;
    }

    public Long getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(Long nextIndex) {
        this.nextIndex = nextIndex;
    }

    public Long getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(Long chapterIndex) {
        this.chapterIndex = chapterIndex;
    }


}
