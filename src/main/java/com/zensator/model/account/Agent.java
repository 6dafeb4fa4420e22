/*
 * Holds one agent's record for a merchant: identifiers, counts, money totals, validity and
 * timestamps, all as text. AgentMerchantInfo carries a list of these next to one Agency, and
 * several field names match those of Agency. The class only stores and returns what it is given.
 */
package com.zensator.model.account;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID. Changing the fields alters the computed id
 * and prevents reading instances stored before the change.
 */
public class Agent implements Serializable {

    /**
     * Text with no format enforced. Whether a record has lapsed is left to the caller to work out.
     */
    private String validTime;
    private String createTime;
    private String updateTime;
    private String agentMerchantID;
    private String agentNum;
    private String agentBindNumber;
    /**
     * Counts and the money total are strings. A caller adding these up across agentList must parse
     * each one and handle null entries.
     */
    private String agentDealNumber;
    private String agentTotalMoney;
    private String agentNumIsValid;
    private String agentBindNumberInTime;

    /**
     * Only the start of the binding window is stored here, while Agency has both bindBeginTime and
     * bindEndTime.
     */
    private String bindBeginTime;

    public String getAgentTotalMoney() {
        return agentTotalMoney;
    }

    public void setAgentTotalMoney(String agentTotalMoney) {
        this.agentTotalMoney = agentTotalMoney;
    }

    public String getAgentNumIsValid() {
        return agentNumIsValid;
    }

    public void setAgentNumIsValid(String agentNumIsValid) {
        this.agentNumIsValid = agentNumIsValid;
    }

    public String getAgentBindNumberInTime() {
        return agentBindNumberInTime;
    }

    public void setAgentBindNumberInTime(String agentBindNumberInTime) {
        this.agentBindNumberInTime = agentBindNumberInTime;
    }

    public String getAgentDealNumber() {
        return agentDealNumber;
    }

    public void setAgentDealNumber(String agentDealNumber) {
        this.agentDealNumber = agentDealNumber;
    }

    public String getAgentBindNumber() {
        return agentBindNumber;
    }

    public void setAgentBindNumber(String agentBindNumber) {
        this.agentBindNumber = agentBindNumber;
    }

    public String getAgentMerchantID() {
        return agentMerchantID;
    }

    public void setAgentMerchantID(String agentMerchantID) {
        this.agentMerchantID = agentMerchantID;
    }

    public String getAgentNum() {
        return agentNum;
    }

    public void setAgentNum(String agentNum) {
        this.agentNum = agentNum;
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

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getBindBeginTime() {
        return bindBeginTime;
    }

    public void setBindBeginTime(String bindBeginTime) {
        this.bindBeginTime = bindBeginTime;
    }
}
