/*
 * Carries one vehicle series and model entry as a plain bean of String fields with matching
 * getters and setters, with no logic and no validation. Unlike ReceiveOrderMessage and UserInfo it
 * does not implement Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.fenberex.app.zensator.domain;

/**
 * 车型详细信息
 */
public class SeriesInfo {
    /**
     * Identifiers are kept as text, so comparing them must use equals, not ==.
     */
    private String brandId;
    private String seriesId;
    private String seriesName; // 车型名
    private String seriesGroup;
    private String modeLyear;
    private String modelId;
    private String modelName;
    /**
     * The year bounds and modelPrice are Strings; any range check, such as a year lying between
     * minregYear and maxregYear, needs them parsed first, for example Integer.parseInt("2015").
     */
    private String maxregYear;
    private String minregYear;
    private String dischargeStandard;
    private String modelPrice;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesGroup() {
        return seriesGroup;
    }

    public void setSeriesGroup(String seriesGroup) {
        this.seriesGroup = seriesGroup;
    }

    /**
     * The accessor name follows the field spelling modeLyear, so callers must use getModeLyear.
     */
    public String getModeLyear() {
        return modeLyear;
    }

    public void setModeLyear(String modeLyear) {
        this.modeLyear = modeLyear;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getMaxregYear() {
        return maxregYear;
    }

    public void setMaxregYear(String maxregYear) {
        this.maxregYear = maxregYear;
    }

    public String getMinregYear() {
        return minregYear;
    }

    public void setMinregYear(String minregYear) {
        this.minregYear = minregYear;
    }

    public String getDischargeStandard() {
        return dischargeStandard;
    }

    public void setDischargeStandard(String dischargeStandard) {
        this.dischargeStandard = dischargeStandard;
    }

    public String getModelPrice() {
        return modelPrice;
    }

    public void setModelPrice(String modelPrice) {
        this.modelPrice = modelPrice;
    }
}
