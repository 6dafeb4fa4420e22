/*
 * Holds just the six verification status strings, without the account, vehicle, photo or reason
 * fields that AuthInfo keeps beside the same six names. Each value is set and read unchanged
 * through its own accessor and stays null until set. Because the class is Serializable with no
 * declared serialVersionUID, its stream identity comes from the class shape, so adding or renaming
 * a status field changes it.
 */
package com.zensator.model.auth;

import java.io.Serializable;

public class AuthStatus implements Serializable {
    //正常认证状态
    private String normalAuthStatus;
    //微信认证状态
    private String wemeAuthStatus;
    //归属认证状态
    private String belongingToAuthStatus;
    //运营认证状态
    private String operationAuthStatus;
    //轨迹认证状态
    private String trackLawStatus;
    //传城认证状态
    private String driverCityAuthStatus;

    public String getBelongingToAuthStatus() {
        return belongingToAuthStatus;
    }

    public void setBelongingToAuthStatus(String belongingToAuthStatus) {
        this.belongingToAuthStatus = belongingToAuthStatus;
    }

    public String getDriverCityAuthStatus() {
        return driverCityAuthStatus;
    }

    public void setDriverCityAuthStatus(String driverCityAuthStatus) {
        this.driverCityAuthStatus = driverCityAuthStatus;
    }

    /**
     * No set of allowed values is enforced; any string, including null or empty, is stored as
     * given.
     */
    public String getNormalAuthStatus() {
        return normalAuthStatus;
    }

    public void setNormalAuthStatus(String normalAuthStatus) {
        this.normalAuthStatus = normalAuthStatus;
    }

    public String getTrackLawStatus() {
        return trackLawStatus;
    }

    public void setTrackLawStatus(String trackLawStatus) {
        this.trackLawStatus = trackLawStatus;
    }

    public String getWemeAuthStatus() {
        return wemeAuthStatus;
    }

    public void setWemeAuthStatus(String wemeAuthStatus) {
        this.wemeAuthStatus = wemeAuthStatus;
    }

    public String getOperationAuthStatus() {
        return operationAuthStatus;
    }

    public void setOperationAuthStatus(String operationAuthStatus) {
        this.operationAuthStatus = operationAuthStatus;
    }
}
