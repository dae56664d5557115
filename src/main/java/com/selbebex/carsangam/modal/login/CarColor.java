/*
 * Gson maps the JSON id to colorId and colour_name to colorName. An absent id leaves colorId at 0.
 */
package com.selbebex.carsangam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A colour of AppInfo's colour_list.
 */
public class CarColor implements Serializable {

	@SerializedName("id")
	private int colorId;

	@SerializedName("colour_name")
	private String colorName;

	public int getColorId() {
		return colorId;
	}

	public String getColorName() {
		return colorName;
	}
}
