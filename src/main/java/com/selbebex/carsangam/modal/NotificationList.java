/*
 * Gson reads the page's notifications from notification_list into itemList; the total and page
 * counts come from PagedResponse.
 */
package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the notification list.
 */
public class NotificationList extends PagedResponse {

	@SerializedName("notification_list")
	private List<NotificationItem> itemList;

	public List<NotificationItem> getItemList() {
		return itemList;
	}
}
