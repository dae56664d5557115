/*
 * Supplies news pages to the shared paged list, which adds page_no, calls getPage, pulls each
 * page's rows out through getItems and shows the growing list in the adapter from createAdapter.
 */
package com.selbebex.carsangam.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.NewsAdapter;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.News;
import com.selbebex.carsangam.modal.NewsList;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Paged list of news that fetches the next page as the user scrolls to the end.
 */
public class NewsActivity extends PagedListActivity<News, NewsList> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.news_list_title));
    }

    @Override
    protected void getPage(RequestParams requestParams, ServiceResponseListener<NewsList> listener) {
        // Only page_no is sent. Unlike MyStockActivity, news adds no dealer_id or other filter.
        ServiceManager.getNewsList(getApplicationContext(), requestParams, listener);
    }

    @Override
    protected List<News> getItems(NewsList response) {
        // A null list is handled like an empty page: on page 1 it shows the server's message in
        // place of the list.
        return response.getNewsList();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<News> items) {
        // Called with the shared, growing list on the first non-empty page and again after a
        // refresh. Later pages only notify it.
        return new NewsAdapter(this, items);
    }
}
