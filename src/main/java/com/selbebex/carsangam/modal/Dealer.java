/*
 * Gson fills each field from the JSON key in its annotation, and the getters only read, so an
 * instance stays exactly as it was parsed. Being Serializable is what lets the object go into an
 * Intent as a single extra.
 */
package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A dealer of the dealer list, with a few of its cars. Travels as an Intent extra.
 */
public class Dealer implements Serializable {

	@SerializedName("id")
	private String id;

	@SerializedName("company_name")
	private String companyName;

	@SerializedName("email_id")
	private String emailId;

	@SerializedName("contact_no")
	private String contactNo;

	@SerializedName("website")
	private String website;

	@SerializedName("office_address")
	private String officeAddress;

	@SerializedName("city_name")
	private String cityName;

	@SerializedName("dealer_logo")
	private String dealerlogo;

	/**
	 * Coordinates stay as the server's text; a caller that needs numbers must parse them, and a
	 * missing key leaves the field null.
	 */
	@SerializedName("latitude")
	private String latitude;

	@SerializedName("longitude")
	private String longitude;

	/**
	 * Null when the response omits car_list, so check it before iterating.
	 */
	@SerializedName("car_list")
	private List<Car> carList;

	public String getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getContactNo() {
		return contactNo;
	}

	public String getWebsite() {
		return website;
	}

	public String getOfficeAddress() {
		return officeAddress;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDealerlogo() {
		return dealerlogo;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<Car> getCarList() {
		return carList;
	}
}
