/*
 * Gson-mapped response holding three stock counts and a list of Car entries, on top of the fields
 * of BaseResponse. The accessors only read or write those fields.
 */
package com.selbebex.carsangam.modal.dealerlogin;

import com.selbebex.carsangam.modal.BaseResponse;
import com.selbebex.carsangam.modal.Car;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerHome extends BaseResponse {
	
	/**
	 * total_stocks is read as an int, while sold_out_cars and current_stocks stay strings, so
	 * those two need parsing before any arithmetic.
	 */
	@SerializedName("total_stocks")
	private int  totalStockCount;
	
	@SerializedName("sold_out_cars")
	private String  soldOutCount;
	
	@SerializedName("current_stocks")
	private String  currentStockCount;
	
	/**
	 * Gson leaves this null when car_list is absent from the JSON.
	 */
	@SerializedName("car_list")
	private List<Car>  carList;

	public List<Car> getCarList() {
		return carList;
	}

	public void setCarList(List<Car> carList) {
		this.carList = carList;
	}

	public String getCurrentStockCount() {
		return currentStockCount;
	}

	public void setCurrentStockCount(String currentStockCount) {
		this.currentStockCount = currentStockCount;
	}

	public String getSoldOutCount() {
		return soldOutCount;
	}

	public void setSoldOutCount(String soldOutCount) {
		this.soldOutCount = soldOutCount;
	}

	public int getTotalStockCount() {
		return totalStockCount;
	}

	public void setTotalStockCount(int totalStockCount) {
		this.totalStockCount = totalStockCount;
	}
	
}
