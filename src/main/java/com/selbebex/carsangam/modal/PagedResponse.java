package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

/**
 * A response carrying one page of a list: the list's total item count and its page count.
 */
public class PagedResponse extends BaseResponse {

	@SerializedName("total_count")
	private int total_count;

	@SerializedName("page_count")
	private int page_count;

	public int getTotal_count() {
		return total_count;
	}

	public int getPage_count() {
		return page_count;
	}
}
