/*
 * Gson fills the four string fields from the JSON keys named in their annotations. There are no
 * setters, so the values stay as parsed.
 */
package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A news item. Travels as an Intent extra.
 */
public class News implements Serializable {

	@SerializedName("news_title")
	private String newsTitle;

	@SerializedName("news_desc")
	private String newsDesc;

	@SerializedName("news_image")
	private String newsImage;

	/**
	 * Kept as the server's text; nothing here parses it as a date.
	 */
	@SerializedName("modified_date")
	private String modifiedDate;

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsDesc() {
		return newsDesc;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}
}
