/*
 * Gson-mapped response that bundles lookup lists of car makes, cities and colours, plus an
 * update_status integer, on top of the fields of BaseResponse.
 */
package com.selbebex.carsangam.modal.login;

import com.selbebex.carsangam.modal.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfo extends BaseResponse {
	
	@SerializedName("car_make_list")
	private List<CarMakeList> carMakeList;
	
	@SerializedName("city_list")
	private List<CityList> cityList;
	
	/**
	 * Stays 0 when update_status is missing, because Gson leaves an unmatched primitive at its
	 * default.
	 */
	@SerializedName("update_status")
	private int updateStatus;
	
	/**
	 * The JSON key uses the spelling colour_list, so changing the annotation value would stop this
	 * list from binding.
	 */
	@SerializedName("colour_list")
	private List<CarColor> colorList;

	public List<CarMakeList> getCarMakeList() {
		return carMakeList;
	}

	public void setCarMakeList(List<CarMakeList> carMakeList) {
		this.carMakeList = carMakeList;
	}

	public List<CityList> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityList> cityList) {
		this.cityList = cityList;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	public List<CarColor> getColorList() {
		return colorList;
	}

	public void setColorList(List<CarColor> colorList) {
		this.colorList = colorList;
	}

}
