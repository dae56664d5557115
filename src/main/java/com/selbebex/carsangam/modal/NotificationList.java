package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the notification list.
 */
public class NotificationList extends BaseResponse {

	@SerializedName("notification_list")
	private List<NotificationItem> itemList;

	@SerializedName("total_count")
	private int total_count;

	@SerializedName("page_count")
	private int page_count;

	public List<NotificationItem> getItemList() {
		return itemList;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getPage_count() {
		return page_count;
	}
}
