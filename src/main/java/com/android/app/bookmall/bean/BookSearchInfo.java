package com.android.app.bookmall.bean;

/**
 * 关键字搜索的图书
 */
public class BookSearchInfo extends BookTypeListInfo {

}
