/*
 * Holds one car owner's vehicle record as plain mutable state: account and auth identifiers,
 * brand, series and model each kept as an id plus a name, several photo strings, and a set of
 * review checks, each stored as a status and a reason. Every method only reads or writes a single
 * field, so nothing ties fields together. A caller must fill each matching id and name, and each
 * status and reason, itself.
 */
package com.fenberex.app.zensator.domain;

public class CarOwnerMessage {

	
	/**
	 * authID is an int and reads 0 until it is set, so a record with authID 0 may simply never
	 * have had one assigned.
	 */
	private int authID;
	private String accountID;
	/**
	 * createTime is kept as unparsed text, and nothing here checks its format.
	 */
	private String createTime;
	private String belongToAuthReason;
	/**
	 * belongingToAuthStatus pairs with belongToAuthReason even though their prefixes differ, so
	 * search for both spellings when changing either one.
	 */
	private int belongingToAuthStatus;
	/**
	 * brandID, seriesID and modelID are ints, while brandName, seriesName and modelName are
	 * Strings. Nothing here checks that an id agrees with its name.
	 */
	private int brandID;
	private String brandName;
	private String carNum;
	/**
	 * carPhoto, driveLicensePhoto and vehicleLicensePhoto are plain Strings, and the class neither
	 * loads nor checks what they refer to.
	 */
	private String carPhoto;
	private String driveCityAuthReason;
	private int driveCityAuthStatus;
	private String driveLicensePhoto;
	private int modelID;
	private String modelName;
	/**
	 * normaAuthStatus is a String, unlike every other status field here, which is an int. When
	 * unset it reads null rather than 0, so callers must check for null before calling equals on
	 * it.
	 */
	private String normaAuthStatus;
	private String normalAuthReason;
	private int seriesID;
	private String seriesName;
	private String trackLawReason;
	private int trackLawStatus;
	private String vehicleLicensePhoto;
	private String wemeAuthReason;
	private int wemeAuthStatus;
	private String belongingToPlace;

	public String getAccountID() {
		return accountID;
	}

	public int getAuthID() {
		return authID;
	}

	public String getBelongToAuthReason() {
		return belongToAuthReason;
	}

	public int getBelongingToAuthStatus() {
		return belongingToAuthStatus;
	}

	public String getBelongingToPlace() {
		return belongingToPlace;
	}

	public int getBrandID() {
		return brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getCarPhoto() {
		return carPhoto;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDriveCityAuthReason() {
		return driveCityAuthReason;
	}

	public int getDriveCityAuthStatus() {
		return driveCityAuthStatus;
	}

	public String getDriveLicensePhoto() {
		return driveLicensePhoto;
	}

	public int getModelID() {
		return modelID;
	}

	public String getModelName() {
		return modelName;
	}

	public String getNormaAuthStatus() {
		return normaAuthStatus;
	}

	public String getNormalAuthReason() {
		return normalAuthReason;
	}

	public int getSeriesID() {
		return seriesID;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public String getTrackLawReason() {
		return trackLawReason;
	}

	public int getTrackLawStatus() {
		return trackLawStatus;
	}

	public String getVehicleLicensePhoto() {
		return vehicleLicensePhoto;
	}

	public String getWemeAuthReason() {
		return wemeAuthReason;
	}

	public int getWemeAuthStatus() {
		return wemeAuthStatus;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setAuthID(int authID) {
		this.authID = authID;
	}

	public void setBelongToAuthReason(String belongToAuthReason) {
		this.belongToAuthReason = belongToAuthReason;
	}

	public void setBelongingToAuthStatus(int belongingToAuthStatus) {
		this.belongingToAuthStatus = belongingToAuthStatus;
	}

	public void setBelongingToPlace(String belongingToPlace) {
		this.belongingToPlace = belongingToPlace;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public void setCarPhoto(String carPhoto) {
		this.carPhoto = carPhoto;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDriveCityAuthReason(String driveCityAuthReason) {
		this.driveCityAuthReason = driveCityAuthReason;
	}

	public void setDriveCityAuthStatus(int driveCityAuthStatus) {
		this.driveCityAuthStatus = driveCityAuthStatus;
	}

	public void setDriveLicensePhoto(String driveLicensePhoto) {
		this.driveLicensePhoto = driveLicensePhoto;
	}

	public void setModelID(int modelID) {
		this.modelID = modelID;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setNormaAuthStatus(String normaAuthStatus) {
		this.normaAuthStatus = normaAuthStatus;
	}

	public void setNormalAuthReason(String normalAuthReason) {
		this.normalAuthReason = normalAuthReason;
	}

	public void setSeriesID(int seriesID) {
		this.seriesID = seriesID;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public void setTrackLawReason(String trackLawReason) {
		this.trackLawReason = trackLawReason;
	}

	public void setTrackLawStatus(int trackLawStatus) {
		this.trackLawStatus = trackLawStatus;
	}

	public void setVehicleLicensePhoto(String vehicleLicensePhoto) {
		this.vehicleLicensePhoto = vehicleLicensePhoto;
	}

	public void setWemeAuthReason(String wemeAuthReason) {
		this.wemeAuthReason = wemeAuthReason;
	}

	public void setWemeAuthStatus(int wemeAuthStatus) {
		this.wemeAuthStatus = wemeAuthStatus;
	}

}
