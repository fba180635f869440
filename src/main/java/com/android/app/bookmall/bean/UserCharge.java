/*
 * Serializable record of one user recharge: amount, time, channel code, memo, serial number and
 * result. getChargeStatusText and getChargeTypeText turn the numeric status and the channel code
 * into display text. The memo is appended only for the second and third channels.
 */
package com.android.app.bookmall.bean;

import com.android.app.open.util.StringUtils;

import java.io.Serializable;

public class UserCharge implements Serializable {

    private Long id;
    private Long userId;
    /**充值金额**/
    private String chargeAmount;
    /**充值时间**/
    private String chargeTime;
    /**充值渠道, 01-支付宝, 02-财富通, 03-短信充值**/
    private String chargeType;
    /**充值描述**/
    private String chargeMemo;
    /**充值流水号**/
    private String chargeNO;
    /**充值状态, 1-成功 ,其它-失败**/
    private int chargeStatus;
    
    public UserCharge() {
    }

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

    public void setUserId(Long value) {
        this.userId = value;
    }
    
    public Long getUserId() {
        return userId;
    }
    
    public void setChargeAmount(String value) {
        this.chargeAmount = value;
    }
    
    public String getChargeAmount() {
        return chargeAmount;
    }
    
    public void setChargeTime(String value) {
        this.chargeTime = value;
    }
    
    public String getChargeTime() {
        return chargeTime;
    }
    
    public void setChargeType(String value) {
        this.chargeType = value;
    }
    
    public String getChargeType() {
        return chargeType;
    }
    
    public void setChargeMemo(String value) {
        this.chargeMemo = value;
    }
    
    /**
     * Never returns null. An empty memo, as judged by StringUtils.isEmptyStr, becomes "", so
     * getChargeTypeText never appends the text null.
     */
    public String getChargeMemo() {
        return StringUtils.isEmptyStr(chargeMemo) ? "" : chargeMemo;
    }

	public String getChargeNO() {
		return chargeNO;
	}

	public void setChargeNO(String chargeNO) {
		this.chargeNO = chargeNO;
	}

	public int getChargeStatus() {
		return chargeStatus;
	}

	public void setChargeStatus(int chargeStatus) {
		this.chargeStatus = chargeStatus;
	}
	
	public String getChargeStatusText(){
		// Only exactly 1 counts as success; 0, 2 or any other value gives the failure text.
		return chargeStatus == 1?"充值成功":"充值失败";
	}
	
	public String getChargeTypeText(){
		// "01" gives 支付宝 with no memo. "02" and "03" append getChargeMemo, so a memo of "X" gives
		// "财富通X" or "短信充值X". Any other code gives "".
		return StringUtils.equals(chargeType, "01")?"支付宝":(StringUtils.equals(chargeType, "02")?"财富通"+getChargeMemo():(StringUtils.equals(chargeType, "03")?"短信充值"+getChargeMemo():""));
	}
    
}
