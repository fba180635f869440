/*
 * Holds the signed-in user's account, signed key and VIP flag. The application fills the first two
 * from stored values at start, and the login screen overwrites all three after a successful login.
 */
package com.android.app.bookmall.bean;

/**
 * 当前用户：账号与登录密钥
 */
public class UserInfo {

    private String account;
    private String signedKey;
    private boolean openVip;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSignedKey() {
        return signedKey;
    }

    public void setSignedKey(String signedKey) {
        this.signedKey = signedKey;
    }

    /**
     * 有账号和登录密钥即为已登录
     */
    public boolean isLogined() {
        // Only null counts as missing, so an empty account or key still reads as logged in.
        return account != null && signedKey != null;
    }

    public boolean isOpenVip() {
        return openVip;
    }

    public void setOpenVip(boolean openVip) {
        this.openVip = openVip;
    }
}
