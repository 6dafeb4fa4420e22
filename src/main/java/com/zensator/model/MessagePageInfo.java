/*
 * Pairs one page of Message items with the PageInfo that gives this page's number and the totals
 * across all pages.
 */
package com.zensator.model;

import java.util.List;

public class MessagePageInfo {
    private PageInfo pageInfo;
    private List<Message> msgList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<Message> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<Message> msgList) {
        this.msgList = msgList;
    }
}
