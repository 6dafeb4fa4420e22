/*
 * Pairs one page of Coupon items with the PageInfo that gives this page's number and the total
 * pages and items for the coupon list.
 */
package com.zensator.model.account;

import com.zensator.model.PageInfo;
import java.util.List;

public class CouponPageInfo {
    private PageInfo pageInfo;
    private List<Coupon> couponList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
