/*
 * Pairs a list of UserDataDetail entries with a PageInfo, as one page of results held for
 * transfer.
 */
package com.zensator.model;

import java.io.Serializable;
import java.util.List;

public class UserDataDetailInfo implements Serializable {
    /**
     * The field name starts with a capital letter, so the setter's parameter userDataDetailList
     * does not shadow it and needs no this. prefix.
     */
    private List<UserDataDetail> UserDataDetailList;
    private PageInfo pageInfo;

    public List<UserDataDetail> getUserDataDetailList() {
        return UserDataDetailList;
    }

    public void setUserDataDetailList(List<UserDataDetail> userDataDetailList) {
        UserDataDetailList = userDataDetailList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
