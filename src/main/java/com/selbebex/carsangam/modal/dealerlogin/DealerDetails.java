/*
 * Gson fills the three read-only fields from their JSON keys, and a key missing from the response
 * leaves its field null. Being Serializable is what lets the preference store write the object.
 */
package com.selbebex.carsangam.modal.dealerlogin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in dealer, stored with DealerInfo as a preference object.
 */
public class DealerDetails implements Serializable {

	@SerializedName("dealer_id")
	private String dealerId;

	@SerializedName("company_name")
	private String companyName;

	@SerializedName("dealer_logo")
	private String dealerLogo;

	public String getDealerId() {
		return dealerId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDealerLogo() {
		return dealerLogo;
	}
}
