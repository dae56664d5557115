package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

/**
 * A notification: its text, its type ("General", "News" or "Car") and its "yyyy-MM-dd HH:mm:ss" time.
 */
public class NotificationItem {

	@SerializedName("message")
	private String message;

	@SerializedName("type")
	private String type;

	@SerializedName("timestamp")
	private String timestamp;

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
