/*
 * Plain data holder for one car listing, combining vehicle details such as fuel, year, kilometer
 * and price with the selling dealer's contact data, a list of image entries and two status flags.
 * Every value except the image list and the flags is held as a String, so no parsing or unit
 * conversion happens here. Each getter and setter only reads or writes its matching field, keeping
 * the field's snake_case spelling in the method name. Instances can be passed as Serializable.
 */
package com.selbebex.carsangam.modal;

import java.io.Serializable;
import java.util.List;

public class Car implements Serializable {
	private String car;
	/**
	 * Vehicle identity and history fields. no_of_owners is text, so a value like "2" must be
	 * parsed by the caller before any arithmetic.
	 */
	private String insurance, dealer_area, car_id, extra_feature_text,
			version, colour, vehicle_number, no_of_owners;
	private List<CarImageList> car_image_list;
	/**
	 * dealer_price and price are separate strings with no relation enforced between them. year and
	 * kilometer are also text, so comparing them as strings is not numeric ordering.
	 */
	private String fuel, register_at, year, kilometer, dealer_name,
			dealer_email, dealer_phoneno, body_type, dealer_address,
			vehicle_condition, transmission, loan, dealer_price, price,
			dealer_city, car_model, board_type, dealer_id, dealer_logo,
			created_date, updated_date;
	/**
	 * Both flags default to false until set, so a Car built without them reads as neither deleted
	 * nor sold.
	 */
	private boolean delete_status, sold_status;

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getDealer_area() {
		return dealer_area;
	}

	public void setDealer_area(String dealer_area) {
		this.dealer_area = dealer_area;
	}

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	public String getExtra_feature_text() {
		return extra_feature_text;
	}

	public void setExtra_feature_text(String extra_feature_text) {
		this.extra_feature_text = extra_feature_text;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public String getVehicle_number() {
		return vehicle_number;
	}

	public void setVehicle_number(String vehicle_number) {
		this.vehicle_number = vehicle_number;
	}

	public String getNo_of_owners() {
		return no_of_owners;
	}

	public void setNo_of_owners(String no_of_owners) {
		this.no_of_owners = no_of_owners;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up inside this Car.
	 * The result is null if no list was ever set.
	 */
	public List<CarImageList> getCar_image_list() {
		return car_image_list;
	}

	/**
	 * Keeps the given reference rather than a copy, so later edits to the caller's list also
	 * change this Car.
	 */
	public void setCar_image_list(List<CarImageList> car_image_list) {
		this.car_image_list = car_image_list;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getRegister_at() {
		return register_at;
	}

	public void setRegister_at(String register_at) {
		this.register_at = register_at;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getKilometer() {
		return kilometer;
	}

	public void setKilometer(String kilometer) {
		this.kilometer = kilometer;
	}

	public String getDealer_name() {
		return dealer_name;
	}

	public void setDealer_name(String dealer_name) {
		this.dealer_name = dealer_name;
	}

	public String getDealer_email() {
		return dealer_email;
	}

	public void setDealer_email(String dealer_email) {
		this.dealer_email = dealer_email;
	}

	public String getDealer_phoneno() {
		return dealer_phoneno;
	}

	public void setDealer_phoneno(String dealer_phoneno) {
		this.dealer_phoneno = dealer_phoneno;
	}

	public String getBody_type() {
		return body_type;
	}

	public void setBody_type(String body_type) {
		this.body_type = body_type;
	}

	public String getDealer_address() {
		return dealer_address;
	}

	public void setDealer_address(String dealer_address) {
		this.dealer_address = dealer_address;
	}

	public String getVehicle_condition() {
		return vehicle_condition;
	}

	public void setVehicle_condition(String vehicle_condition) {
		this.vehicle_condition = vehicle_condition;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getLoan() {
		return loan;
	}

	public void setLoan(String loan) {
		this.loan = loan;
	}

	public String getDealer_price() {
		return dealer_price;
	}

	public void setDealer_price(String dealer_price) {
		this.dealer_price = dealer_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDealer_city() {
		return dealer_city;
	}

	public void setDealer_city(String dealer_city) {
		this.dealer_city = dealer_city;
	}

	public String getCar_model() {
		return car_model;
	}

	public void setCar_model(String car_model) {
		this.car_model = car_model;
	}

	public String getBoard_type() {
		return board_type;
	}

	public void setBoard_type(String board_type) {
		this.board_type = board_type;
	}

	public String getDealer_id() {
		return dealer_id;
	}

	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}

	public String getDealer_logo() {
		return dealer_logo;
	}

	public void setDealer_logo(String dealer_logo) {
		this.dealer_logo = dealer_logo;
	}

	/**
	 * Boolean getters use the "is" prefix followed by the field name, for example isSold_status
	 * for sold_status.
	 */
	public boolean isDelete_status() {
		return delete_status;
	}

	public void setDelete_status(boolean delete_status) {
		this.delete_status = delete_status;
	}

	public boolean isSold_status() {
		return sold_status;
	}

	public void setSold_status(boolean sold_status) {
		this.sold_status = sold_status;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public String getUpdated_date() {
		return updated_date;
	}

	public void setUpdated_date(String updated_date) {
		this.updated_date = updated_date;
	}

	/**
	 * The string starts with "ClassPojo" and leaves out dealer_id, dealer_logo, delete_status,
	 * sold_status, created_date and updated_date. Those fields do not show up when a Car is
	 * logged. car_image_list is printed through List.toString, which calls toString on each
	 * element.
	 */
	@Override
	public String toString() {
		return "ClassPojo [car = " + car + ", insurance = " + insurance
				+ ", dealer_area = " + dealer_area + ", car_id = " + car_id
				+ ", extra_feature_text = " + extra_feature_text + ", version = " + version
				+ ", colour = " + colour + ", vehicle_number = "
				+ vehicle_number + ", no_of_owners = " + no_of_owners
				+ ", car_image_list = " + car_image_list + ", fuel = " + fuel
				+ ", register_at = " + register_at + ", year = " + year
				+ ", kilometer = " + kilometer + ", dealer_name = "
				+ dealer_name + ", dealer_email = " + dealer_email
				+ ", dealer_phoneno = " + dealer_phoneno + ", body_type = "
				+ body_type + ", dealer_address = " + dealer_address
				+ ", vehicle_condition = " + vehicle_condition
				+ ", transmission = " + transmission + ", loan = " + loan
				+ ", dealer_price = " + dealer_price + ", price = " + price
				+ ", dealer_city = " + dealer_city + ", car_model = "
				+ car_model + ", board_type = " + board_type + "]";
	}
}
