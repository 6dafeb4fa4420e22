/*
 * Holds a brand id and a series' group, id and name as Strings, with plain accessors and no
 * checks.
 */
package com.fenberex.app.zensator.domain;

public class ModelInfo {

	private String brandId;
	private String seriesGroup;
	/**
	 * The field is named seriesid, but its accessors are getSeriesId and setSeriesId. Code that
	 * maps by field name and code that maps by accessor name therefore see different keys.
	 */
	private String seriesid;
	private String seriesName;

	public String getBrandId() {
		return brandId;
	}

	public String getSeriesGroup() {
		return seriesGroup;
	}

	public String getSeriesId() {
		return seriesid;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setSeriesGroup(String seriesGroup) {
		this.seriesGroup = seriesGroup;
	}

	public void setSeriesId(String seriesid) {
		this.seriesid = seriesid;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

}
