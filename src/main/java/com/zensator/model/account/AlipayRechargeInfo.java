/*
 * Carries the three text inputs of a recharge: a cash account id, an amount and a callback URL. It
 * does no validation, and unlike most model types here it is not Serializable.
 */
package com.zensator.model.account;

public class AlipayRechargeInfo {
    private String cashAccountID;
    /**
     * The amount is a string with no scale or range check. The caller must ensure it is a valid
     * positive value before use.
     */
    private String money;
    private String urlCallback;

    public String getCashAccountID() {
        return cashAccountID;
    }

    public void setCashAccountID(String cashAccountID) {
        this.cashAccountID = cashAccountID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUrlCallback() {
        return urlCallback;
    }

    public void setUrlCallback(String urlCallback) {
        this.urlCallback = urlCallback;
    }
}
