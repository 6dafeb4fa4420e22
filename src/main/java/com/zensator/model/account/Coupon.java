/*
 * Holds one coupon as parsed from the server. Amounts and type codes are ints, while status and
 * all times are unparsed strings.
 */
package com.zensator.model.account;

/**
 * 优惠券
 */
public class Coupon {
    private String couponID;
    private String accountID;
    private int price;
    private int couponType;
    /**
     * status is the only field with a setter, so it is the only value code can change after
     * parsing. It is a String, so compare it with equals, not ==.
     */
    private String status;
    private int timeType;
    private String validEndTime;
    private String drawBeginTime;
    private String drawEndTime;
    private String detail;

    public String getCouponID() {
        return couponID;
    }

    public String getAccountID() {
        return accountID;
    }

    public int getPrice() {
        return price;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public String getDrawBeginTime() {
        return drawBeginTime;
    }

    public String getDrawEndTime() {
        return drawEndTime;
    }

    public String getDetail() {
        return detail;
    }
}
