/*
 * Holds the status and type codes used for books and turns them into display text. Four static
 * HashMaps are filled once by the static initializer when the class loads. Three static lookups
 * then read selfStatusMap, bookTypeMap and typeCodeMap. The maps are protected and mutable, so a
 * change made through them is seen by every caller in the process.
 */
package com.android.app.bookmall.bean;

import java.util.HashMap;
import java.util.Map;

public class NameValueBean {


    /**
     * Has no entry in userBookStatusMap, so looking "o" up there yields null.
     */
    public static final String BOOK_STATUS_OFFLINE = "o";
    /** 试读图书 */
    public static final String BOOK_STATUS_TRY = "t";
    /** 付费用户图书 */
    public static final String BOOK_STATUS_VIP = "v";
    /** 免费,章节可购买图书 */
    public static final String BOOK_STATUS_PART = "p";
    /** 免费,整本可购买图书 */
    public static final String BOOK_STATUS_ALL = "a";
    /** 免费图书 */
    public static final String BOOK_STATUS_FREE = "f";
    /** 限时付费图书 */
    public static final String BOOK_STATUS_TMP_VIP = "tv";
    // 连载图书
    public static final String BOOK_SELF_STATUS_L = "l";
    // 连载图书
    public static final String BOOK_SELF_STATUS_L2 = "l2";
    // 完本图书
    public static final String BOOK_SELF_STATUS_Z = "z";
    

    /**
     * Keys are the BOOK_SELF_STATUS_* codes; "l" and "l2" deliberately share one label.
     */
    protected static Map<String, String> selfStatusMap = new HashMap<String, String>();
    /**
     * No lookup method here reads this map; callers reach it directly, and missing keys return
     * null.
     */
    protected static Map<String, String> userBookStatusMap = new HashMap<String, String>();

    /**
     * Only keys 1, 2 and 3 exist; getBookTypeName falls back to "UnKnow" for all others.
     */
    protected static Map<Integer, String> bookTypeMap = new HashMap<Integer, String>();
    /**
     * Many names share one code, and codes skip values (there is no 009, 011, 013 or 014).
     * Matching is exact, so "都市言情" gives 002 but "言情都市" gives 001.
     */
    protected static Map<String, String> typeCodeMap = new HashMap<String, String>();
    
    static {
        selfStatusMap.put(BOOK_SELF_STATUS_L, "连载");
        selfStatusMap.put(BOOK_SELF_STATUS_L2, "连载");
        selfStatusMap.put(BOOK_SELF_STATUS_Z, "完本");

        // 用户图书状态
        userBookStatusMap.put(BOOK_STATUS_TRY, "免费试读");
        userBookStatusMap.put(BOOK_STATUS_VIP, "VIP用户");
        userBookStatusMap.put(BOOK_STATUS_PART, "购买章节");
        userBookStatusMap.put(BOOK_STATUS_ALL, "整本购买");

        userBookStatusMap.put(BOOK_STATUS_FREE, "免费畅读");
        userBookStatusMap.put(BOOK_STATUS_TMP_VIP, "限时畅读");

        // 分类信息
        bookTypeMap.put(1, "男生类");
        bookTypeMap.put(2, "女生类");
        bookTypeMap.put(3, "畅销类");


        typeCodeMap.put("言情", "001");
        typeCodeMap.put("宫廷", "001");
        typeCodeMap.put("爱情", "001");
        typeCodeMap.put("言情都市", "001");
        typeCodeMap.put("都市", "002");
        typeCodeMap.put("都市言情", "002");
        typeCodeMap.put("伦理", "002");
        typeCodeMap.put("玄幻", "003");
        typeCodeMap.put("魔法", "003");
        typeCodeMap.put("异世重生", "003");
        typeCodeMap.put("武侠", "004");
        typeCodeMap.put("仙侠", "004");
        typeCodeMap.put("修真", "004");
        typeCodeMap.put("悬疑", "005");
        typeCodeMap.put("推理", "005");
        typeCodeMap.put("侦探", "005");
        typeCodeMap.put("网游", "006");
        typeCodeMap.put("科幻", "007");
        typeCodeMap.put("军史", "008");
        typeCodeMap.put("奇幻", "010");
        typeCodeMap.put("穿越", "012");
        typeCodeMap.put("现代", "015");
        typeCodeMap.put("畅销", "016");
        typeCodeMap.put("影视", "017");
        typeCodeMap.put("经管", "018");
        typeCodeMap.put("短篇", "019");
        typeCodeMap.put("百科", "020");
      
    }
	
	
	    /**
	     * Never returns null: for example "l2" gives 连载, and null or "x" gives "UnKnow".
	     */
	    public static String getSelfStatus(String selfStatus) {
	        if (selfStatus == null) {
	            return "UnKnow";
	        }
	        String statusName = selfStatusMap.get(selfStatus);
	        if (statusName == null) {
	            statusName = "UnKnow";
	        }
	        return statusName;
	    }
	
	
	    /**
	     * Same fallback as getSelfStatus: 2 gives 女生类, while null or 4 gives "UnKnow".
	     */
	    public static String getBookTypeName(Integer typeCode) {
	        if (typeCode == null) {
	            return "UnKnow";
	        }
	        String typeName = bookTypeMap.get(typeCode);
	        if (typeName == null) {
	            typeName = "UnKnow";
	        }
	        return typeName;
	    }
	
	    public static String getBookTypeCode(String typeName) {
	    	// Null or whitespace-only names return null instead of a code.
	    	if(typeName == null||typeName.trim().length()==0){
	    		return null;
	    	}
	    	typeName = typeName.trim();
	    	
	    	if(typeName.endsWith("小说")){
	    		// 匹配时去除“小说“类型
	    		typeName = typeName.replace("小说", "");
	    	}
	    	
	    	// Returns null for any name not in the table after trimming and stripping.
	    	return typeCodeMap.get(typeName);
	    }

}
