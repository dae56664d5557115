package com.selbebex.carsangam.modal;

import java.io.Serializable;

/**
 * One image of a car; the name is appended to the base image URL.
 */
public class CarImageList implements Serializable {

	private String image_name;

	public String getImage_name() {
		return image_name;
	}
}
