/*
 * Gson fills dealerList from dealer_list; the paging counts and error flag come from
 * PagedResponse.
 */
package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the dealer list.
 */
public class DealerList extends PagedResponse {

	@SerializedName("dealer_list")
	private List<Dealer> dealerList;

	public List<Dealer> getDealerList() {
		return dealerList;
	}
}
