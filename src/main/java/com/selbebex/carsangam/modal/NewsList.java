package com.selbebex.carsangam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the news list.
 */
public class NewsList extends PagedResponse {

	@SerializedName("news_list")
	private List<News> newsList;

	public List<News> getNewsList() {
		return newsList;
	}
}
