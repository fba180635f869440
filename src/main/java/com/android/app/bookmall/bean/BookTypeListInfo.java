package com.android.app.bookmall.bean;

import java.io.Serializable;

/**
 * 图书列表项（排行、搜索）
 */
public class BookTypeListInfo implements Serializable {

}
