/*
 * Pairs a list of Balance records with a PageInfo, as one page of balance changes.
 */
package com.zensator.model.account;

import com.zensator.model.PageInfo;

import java.util.List;

public class BalancePageInfo {
    private List<Balance> balanceList;
    private PageInfo pageInfo;

    public List<Balance> getBalanceList() {
        return balanceList;
    }

    /**
     * Stores the list into balanceList, the same field getBalanceList returns. Under JavaBeans
     * naming, this setter forms a property called couponList.
     */
    public void setCouponList(List<Balance> balanceList) {
        this.balanceList = balanceList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
