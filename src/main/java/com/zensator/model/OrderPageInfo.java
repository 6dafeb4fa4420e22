/*
 * Pairs one page of Order items with the PageInfo that gives this page's position and the totals
 * over every page of orders.
 */
package com.zensator.model;

import java.util.List;

public class OrderPageInfo {
    private PageInfo pageInfo;
    private List<Order> orderList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }
}
