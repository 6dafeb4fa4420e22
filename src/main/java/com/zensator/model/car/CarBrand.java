/*
 * Groups a brand's name and letter with its list of CarModel entries.
 */
package com.zensator.model.car;

import java.io.Serializable;
import java.util.List;

public class CarBrand implements Serializable {

	private String brandLetter;
	private String brandName;
	private List<CarModel> carModelList;

	public String getBrandLetter() {
		return brandLetter;
	}

	public void setBrandLetter(String brandLetter) {
		this.brandLetter = brandLetter;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it, or through the list
	 * passed to the setter, show up here.
	 */
	public List<CarModel> getCarModelList() {
		return carModelList;
	}

	public void setCarModelList(List<CarModel> carModelList) {
		this.carModelList = carModelList;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

}
