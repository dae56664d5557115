package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the news list.
 */
public class NewsList extends BaseResponse {

	@SerializedName("news_list")
	private List<News> newsList;

	@SerializedName("total_count")
	private int total_count;

	@SerializedName("page_count")
	private int page_count;

	public List<News> getNewsList() {
		return newsList;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getPage_count() {
		return page_count;
	}
}
