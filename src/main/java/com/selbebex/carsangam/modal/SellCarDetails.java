/*
 * A mutable holder with no logic of its own: each setter overwrites one field and each getter
 * hands it back unchanged, so whatever one sell-car step writes is what the next step reads.
 * Because it is Serializable, the whole object, with its twenty-seven text fields and the flag,
 * goes into a Bundle in one piece.
 */
package com.selbebex.carsangam.modal;

import java.io.Serializable;

/**
 * What the sell-car steps collect, handed from fragment to fragment in a Bundle. Every value is a
 * String, empty once cleared; addMystock marks a dealer adding to their own stock.
 */
public class SellCarDetails implements Serializable {

	/**
	 * Numeric values such as year, price, dealerPrice, kmsDriven and noOfOwner are held as text,
	 * so nothing here parses them or checks their range. An id and its display text, such as
	 * makeId and makeName or colorId and color, have separate setters, so changing one leaves the
	 * other as it was.
	 */
	private String makeId, makeName, modalId, modelName, version, year, price, dealerPrice,
			kmsDriven, color, colorId, transmission, carCondition, vehicalNo, boardType, bodyType,
			insurance, fuelType, noOfOwner, loan, registerat, extraFeature, ownerName, ownerMobile,
			ownerEmail, cityId, areaId;
	/**
	 * Starts false, as every boolean field does, so a new instance describes an ordinary sale
	 * until setAddMystock(true) is called.
	 */
	private boolean addMystock;

	/**
	 * A field that no step has set reads as null, not as the empty string a cleared step leaves.
	 */
	public String getMakeId() {
		return makeId;
	}

	/**
	 * Like every setter here, stores the argument as given, including null, without trimming or
	 * validation.
	 */
	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	public String getModalId() {
		return modalId;
	}

	public void setModalId(String modalId) {
		this.modalId = modalId;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Price and dealerPrice are independent; nothing here keeps one relative to the other.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getDealerPrice() {
		return dealerPrice;
	}

	public void setDealerPrice(String dealerPrice) {
		this.dealerPrice = dealerPrice;
	}

	public String getKmsDriven() {
		return kmsDriven;
	}

	public void setKmsDriven(String kmsDriven) {
		this.kmsDriven = kmsDriven;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColorId() {
		return colorId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getCarCondition() {
		return carCondition;
	}

	public void setCarCondition(String carCondition) {
		this.carCondition = carCondition;
	}

	public String getVehicalNo() {
		return vehicalNo;
	}

	public void setVehicalNo(String vehicalNo) {
		this.vehicalNo = vehicalNo;
	}

	public String getBoardType() {
		return boardType;
	}

	public void setBoardType(String boardType) {
		this.boardType = boardType;
	}

	public String getBodyType() {
		return bodyType;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getNoOfOwner() {
		return noOfOwner;
	}

	public void setNoOfOwner(String noOfOwner) {
		this.noOfOwner = noOfOwner;
	}

	public String getLoan() {
		return loan;
	}

	public void setLoan(String loan) {
		this.loan = loan;
	}

	public String getRegisterat() {
		return registerat;
	}

	public void setRegisterat(String registerat) {
		this.registerat = registerat;
	}

	public String getExtraFeature() {
		return extraFeature;
	}

	public void setExtraFeature(String extraFeature) {
		this.extraFeature = extraFeature;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerMobile() {
		return ownerMobile;
	}

	public void setOwnerMobile(String ownerMobile) {
		this.ownerMobile = ownerMobile;
	}

	public String getOwnerEmail() {
		return ownerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public boolean isAddMystock() {
		return addMystock;
	}

	/**
	 * This flag is the only value that is not text, and it travels in the same Bundle as the rest.
	 */
	public void setAddMystock(boolean addMystock) {
		this.addMystock = addMystock;
	}
}
