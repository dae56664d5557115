/*
 * Gson-mapped response that adds one dealer_details object to BaseResponse; the field stays null
 * when that key is absent.
 */
package com.selbebex.carsangam.modal.dealerlogin;

import com.selbebex.carsangam.modal.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class DealerInfo extends BaseResponse{
	
	@SerializedName("dealer_details")
	private DealerDetails dealerDetails;

	public DealerDetails getDealerDetails() {
		return dealerDetails;
	}

	public void setDealerDetails(DealerDetails dealerDetails) {
		this.dealerDetails = dealerDetails;
	}
	
}
