package com.selbebex.carsangam.modal.login;

import com.selbebex.carsangam.modal.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the social login response; user_info is present only on success.
 */
public class LoginResponse extends BaseResponse {

	@SerializedName("user_info")
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
