package com.android.app.bookmall.bean;

/**
 * 图书排行榜
 */
public class BookRankInfo extends BookTypeListInfo {

}
