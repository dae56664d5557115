/*
 * Gson reads id as an int, so a missing id becomes 0 rather than null; areaName stays null when it
 * is absent.
 */
package com.selbebex.carsangam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An area of a city (CityList's area_list).
 */
public class AreaList implements Serializable {

	@SerializedName("id")
	private int id;

	@SerializedName("area_name")
	private String areaName;

	public int getId() {
		return id;
	}

	public String getAreaName() {
		return areaName;
	}
}
