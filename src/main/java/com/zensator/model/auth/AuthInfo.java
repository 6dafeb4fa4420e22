/*
 * Carries one account's verification record: six status strings, a rejection-reason string paired
 * with each status, and the identity, vehicle, photo and time values behind them. Every field is a
 * plain string set and read through its own accessor with no checks, so a status and its reason
 * can disagree unless the caller sets both. Unlike AuthStatus, which keeps the same six status
 * fields, this class does not implement Serializable.
 */
package com.zensator.model.auth;

public class AuthInfo {
    //账户id
    private String accountID;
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
    //身份证号
    private String idCard;
    //车牌号
    private String carNum;
    //车型
    private String carModel;
    //车辆类型
    private String carType;
    //车正面照片
    private String carPhoto;
    //行驶证照片
    private String vehicleLicensePhoto;
    //驾驶证照片
    private String driverLicensePhoto;
    //运营证照片
    private String operationPhoto;
    //创建时间
    private String createTime;
    //更新时间
    private String updateTime;
    //正常认证拒绝原因
    private String normalAuthStatusReason;
    //顺风车归属地认证拒绝原因
    private String belongingToAuthStatusReason;
    //顺风车传城认证拒绝原因
    private String driverCityAuthStatusReason;
    //顺风车轨迹法律认证拒绝原因
    private String trackLawStatusReason;
    //顺风车微信认证拒绝原因
    private String wemeAuthStatusReason;
    //顺风车运营认证拒绝原因
    private String operationAuthStatusReason;

    /**
     * Returns the account identifier exactly as given; nothing here checks that it is set before
     * the status values are.
     */
    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * Rejection reasons are separate fields: setting a status does not clear or fill its reason,
     * so a cleared status may still return an old reason.
     */
    public String getBelongingToAuthStatusReason() {
        return belongingToAuthStatusReason;
    }

    public void setBelongingToAuthStatusReason(String belongingToAuthStatusReason) {
        this.belongingToAuthStatusReason = belongingToAuthStatusReason;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * Photo values are kept as strings; the class does not load, check or hold image bytes.
     */
    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Both times are free text; the class neither stamps createTime nor refreshes updateTime when
     * other fields change.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * This setter sits apart from its getter further down; keep the two names matched so
     * updateTime stays both readable and writable under JavaBeans naming.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDriverCityAuthStatusReason() {
        return driverCityAuthStatusReason;
    }

    /**
     * Reason for the driverCity status; like the other reasons, it is set apart from the status it
     * explains.
     */
    public void setDriverCityAuthStatusReason(String driverCityAuthStatusReason) {
        this.driverCityAuthStatusReason = driverCityAuthStatusReason;
    }

    public String getDriverLicensePhoto() {
        return driverLicensePhoto;
    }

    public void setDriverLicensePhoto(String driverLicensePhoto) {
        this.driverLicensePhoto = driverLicensePhoto;
    }

    public String getNormalAuthStatusReason() {
        return normalAuthStatusReason;
    }

    public void setNormalAuthStatusReason(String normalAuthStatusReason) {
        this.normalAuthStatusReason = normalAuthStatusReason;
    }

    public String getOperationAuthStatusReason() {
        return operationAuthStatusReason;
    }

    public void setOperationAuthStatusReason(String operationAuthStatusReason) {
        this.operationAuthStatusReason = operationAuthStatusReason;
    }

    public String getOperationPhoto() {
        return operationPhoto;
    }

    public void setOperationPhoto(String operationPhoto) {
        this.operationPhoto = operationPhoto;
    }

    public String getTrackLawStatusReason() {
        return trackLawStatusReason;
    }

    public void setTrackLawStatusReason(String trackLawStatusReason) {
        this.trackLawStatusReason = trackLawStatusReason;
    }

    public String getVehicleLicensePhoto() {
        return vehicleLicensePhoto;
    }

    public void setVehicleLicensePhoto(String vehicleLicensePhoto) {
        this.vehicleLicensePhoto = vehicleLicensePhoto;
    }

    public String getWemeAuthStatusReason() {
        return wemeAuthStatusReason;
    }

    public void setWemeAuthStatusReason(String wemeAuthStatusReason) {
        this.wemeAuthStatusReason = wemeAuthStatusReason;
    }

    /**
     * The identity card number is returned as stored, with no masking or format check.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * The six status accessors from here down share their names with those in AuthStatus, so
     * copying between the two by property name lines up field for field.
     */
    public String getBelongingToAuthStatus() {
        return belongingToAuthStatus;
    }

    public void setBelongingToAuthStatus(String belongingToAuthStatus) {
        this.belongingToAuthStatus = belongingToAuthStatus;
    }

    public String getWemeAuthStatus() {
        return wemeAuthStatus;
    }

    public void setWemeAuthStatus(String wemeAuthStatus) {
        this.wemeAuthStatus = wemeAuthStatus;
    }

    public String getTrackLawStatus() {
        return trackLawStatus;
    }

    public void setTrackLawStatus(String trackLawStatus) {
        this.trackLawStatus = trackLawStatus;
    }

    public String getOperationAuthStatus() {
        return operationAuthStatus;
    }

    public void setOperationAuthStatus(String operationAuthStatus) {
        this.operationAuthStatus = operationAuthStatus;
    }

    public String getNormalAuthStatus() {
        return normalAuthStatus;
    }

    public void setNormalAuthStatus(String normalAuthStatus) {
        this.normalAuthStatus = normalAuthStatus;
    }

    public String getDriverCityAuthStatus() {
        return driverCityAuthStatus;
    }

    public void setDriverCityAuthStatus(String driverCityAuthStatus) {
        this.driverCityAuthStatus = driverCityAuthStatus;
    }

    /**
     * Here carModel is a plain string, separate from the CarModel entries listed under a CarBrand;
     * no link between them is kept.
     */
    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }
}
