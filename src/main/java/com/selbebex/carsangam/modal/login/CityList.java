/*
 * Gson builds the nested areas from area_list as AreaList objects. A city without that key gets a
 * null list, so callers must check before iterating.
 */
package com.selbebex.carsangam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A city of AppInfo's city_list, with its areas.
 */
public class CityList implements Serializable {

	@SerializedName("id")
	private int id;

	@SerializedName("city_name")
	private String cityName;

	@SerializedName("area_list")
	private List<AreaList> areaList;

	public int getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

	public List<AreaList> getAreaList() {
		return areaList;
	}
}
