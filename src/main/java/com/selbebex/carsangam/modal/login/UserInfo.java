package com.selbebex.carsangam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user, stored as a preference object. The profile picture comes from the sign-in
 * provider, not from the server.
 */
public class UserInfo implements Serializable {

	@SerializedName("username")
	private String userName;

	@SerializedName("email_id")
	private String userEmail;

	@SerializedName("mobile_no")
	private String userMobile;

	@SerializedName("profile_pic")
	private String userProfilePic;

	public String getUserName() {
		return userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getUserProfilePic() {
		return userProfilePic;
	}

	public void setUserProfilePic(String userProfilePic) {
		this.userProfilePic = userProfilePic;
	}
}
