package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the dealer list.
 */
public class DealerList extends BaseResponse {

	@SerializedName("dealer_list")
	private List<Dealer> dealerList;

	@SerializedName("total_count")
	private int total_count;

	@SerializedName("page_count")
	private int page_count;

	public List<Dealer> getDealerList() {
		return dealerList;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getPage_count() {
		return page_count;
	}
}
