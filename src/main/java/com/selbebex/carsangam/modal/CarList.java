package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a car list (recent cars, all cars, my stock, dealer stock).
 */
public class CarList extends PagedResponse {

	@SerializedName("car_list")
	private List<Car> carList;

	public List<Car> getCarList() {
		return carList;
	}
}
