package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields every response carries: the error flag, the server message and the error code.
 */
public class BaseResponse implements Serializable {

	@SerializedName("error")
	private boolean error;

	@SerializedName("message")
	private String message;

	@SerializedName("error_code")
	private int error_code;

	public boolean isError() {
		return error;
	}

	public String getMessage() {
		return message;
	}

	public int getError_code() {
		return error_code;
	}
}
