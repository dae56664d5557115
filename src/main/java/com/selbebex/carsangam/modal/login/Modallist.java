/*
 * Gson reads model_name into brandName, which getBrandName returns; a missing id leaves the int at
 * 0.
 */
package com.selbebex.carsangam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A model of a make (CarMakeList's model_list).
 */
public class Modallist implements Serializable {

	@SerializedName("id")
	private int id;

	@SerializedName("model_name")
	private String brandName;

	public int getId() {
		return id;
	}

	public String getBrandName() {
		return brandName;
	}
}
