/*
 * Describes one change to an account's balance: which account, what kind of change, a reference
 * with its value and name, a description and a status. There is no logic beyond get and set. It is
 * the element type of BalancePageInfo's list.
 */
package com.zensator.model.account;

public class Balance {
    /**
     * Primitive int, so an unset id reads back as 0.
     */
    private int id;
    private String createTime;
    private String updateTime;
    private String accountID;
    /**
     * The change type is an int defaulting to 0, while cashChangeType is free text. The two are
     * set independently, and nothing checks that they agree.
     */
    private int changeType;
    private String cashChangeType;
    private String referenceID;
    /**
     * The reference value is kept as text with no numeric check. Arithmetic on it needs parsing,
     * which fails on null.
     */
    private String referenceValue;
    private String referenceTrueName;
    private String description;
    /**
     * The status is text, so comparisons must match the stored string exactly.
     */
    private String changeStatus;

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

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public String getCashChangeType() {
        return cashChangeType;
    }

    public void setCashChangeType(String cashChangeType) {
        this.cashChangeType = cashChangeType;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public String getReferenceValue() {
        return referenceValue;
    }

    public void setReferenceValue(String referenceValue) {
        this.referenceValue = referenceValue;
    }

    public String getReferenceTrueName() {
        return referenceTrueName;
    }

    public void setReferenceTrueName(String referenceTrueName) {
        this.referenceTrueName = referenceTrueName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(String changeStatus) {
        this.changeStatus = changeStatus;
    }
}
