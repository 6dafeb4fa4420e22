/*
 * Holds one account's balance and history figures as text, plus an int id and creation and update
 * times. The class only stores and returns values. No sum, check or conversion happens here, so
 * any link between the figures must be kept by the code that sets them. Unlike most model types in
 * this package, it does not implement Serializable.
 */
package com.zensator.model.account;

public class Account {
    /**
     * A primitive int that defaults to 0, so an instance whose id was never set cannot be told
     * apart from one with id 0.
     */
    private int id;
    /**
     * Both times are kept as strings with no format check. Ordering them by string comparison only
     * works if every writer uses the same zero-padded layout.
     */
    private String createTime;
    private String updateTime;
    private String accountID;
    /**
     * Amounts are text, so no rounding or arithmetic happens in this class. Nothing ties
     * totalAccount to availableAccount, freezenAccount or forbiddenAccount; each setter updates
     * only its own field.
     */
    private String totalAccount;
    private String historyTotalIncome;
    private String availableAccount;
    private String freezenAccount;
    private String historyTotalCash;
    /**
     * These history totals are independent fields. The class never derives one from another, for
     * example never adds historyRecharge into historyTotalIncome.
     */
    private String historyRecharge;
    private String historyCashCouponGot;
    private String historyOrderCouponGot;
    private String availableCoupon;
    private String historyExpense;
    private String forbiddenAccount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getTotalAccount() {
        return totalAccount;
    }

    public void setTotalAccount(String totalAccount) {
        this.totalAccount = totalAccount;
    }

    public String getAvailableAccount() {
        return availableAccount;
    }

    public void setAvailableAccount(String availableAccount) {
        this.availableAccount = availableAccount;
    }

    public String getFreezenAccount() {
        return freezenAccount;
    }

    public void setFreezenAccount(String freezenAccount) {
        this.freezenAccount = freezenAccount;
    }

    public String getHistoryTotalIncome() {
        return historyTotalIncome;
    }

    public void setHistoryTotalIncome(String historyTotalIncome) {
        this.historyTotalIncome = historyTotalIncome;
    }

    public String getHistoryTotalCash() {
        return historyTotalCash;
    }

    public void setHistoryTotalCash(String historyTotalCash) {
        this.historyTotalCash = historyTotalCash;
    }

    public String getHistoryRecharge() {
        return historyRecharge;
    }

    public void setHistoryRecharge(String historyRecharge) {
        this.historyRecharge = historyRecharge;
    }

    public String getHistoryCashCouponGot() {
        return historyCashCouponGot;
    }

    public void setHistoryCashCouponGot(String historyCashCouponGot) {
        this.historyCashCouponGot = historyCashCouponGot;
    }

    public String getHistoryOrderCouponGot() {
        return historyOrderCouponGot;
    }

    public void setHistoryOrderCouponGot(String historyOrderCouponGot) {
        this.historyOrderCouponGot = historyOrderCouponGot;
    }

    public String getAvailableCoupon() {
        return availableCoupon;
    }

    public void setAvailableCoupon(String availableCoupon) {
        this.availableCoupon = availableCoupon;
    }

    public String getHistoryExpense() {
        return historyExpense;
    }

    public void setHistoryExpense(String historyExpense) {
        this.historyExpense = historyExpense;
    }

    public String getForbiddenAccount() {
        return forbiddenAccount;
    }

    public void setForbiddenAccount(String forbiddenAccount) {
        this.forbiddenAccount = forbiddenAccount;
    }
}
