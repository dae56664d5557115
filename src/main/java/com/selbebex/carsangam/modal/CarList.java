package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a car list (recent cars, all cars, my stock, dealer stock).
 */
public class CarList extends BaseResponse {

	@SerializedName("car_list")
	private List<Car> carList;

	@SerializedName("total_count")
	private int total_count;

	@SerializedName("page_count")
	private int page_count;

	public List<Car> getCarList() {
		return carList;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getPage_count() {
		return page_count;
	}
}
