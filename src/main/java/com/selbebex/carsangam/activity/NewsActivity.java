package com.selbebex.carsangam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.NewsAdapter;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.News;
import com.selbebex.carsangam.modal.NewsList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of news that fetches the next page as the user scrolls to the end.
 */
public class NewsActivity extends BaseActivity {
    private RecyclerView newsRecyclerView;
    private NewsAdapter newsAdapter;
    /**
     * The next page to request; advanced only in updateUi after a non-empty page.
     */
    private int currentPageNumber = 1;
    /**
     * The server's page_count; 0 until the first successful response, which blocks paging.
     */
    private int totalPageCount;
    private boolean isService, isFirstPage = false;
    private List<News> newsList = new ArrayList<>();
    private Activity activity;
    private LinearLayoutManager layoutManager;
    private TextView noResultFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        activity = this;
        setTitle(getString(R.string.news_list_title));
        newsRecyclerView = (RecyclerView) findViewById(R.id.newsRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(NewsActivity.this);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                final int lastItem = firstVisibleItemPosition + visibleItemCount;
                loadNextListProduct(totalItemCount, lastItem);
            }
        });
        getNewsList(1, true);
    }

    /**
     * Loads the next page once the last item is on screen, the device is online, no request is
     * running and pages remain.
     */
    private void loadNextListProduct(int totalItemCount, int lastItem) {
        if (lastItem == totalItemCount && !DeviceManager.isDeviceOffline(activity) && !isService
                && totalPageCount != 0 && currentPageNumber <= totalPageCount) {
            getNewsList(currentPageNumber, false);
        }
    }

    private void getNewsList(int page_no, boolean isFirstPage) {
        if (DeviceManager.isDeviceOffline(activity)) {
            showAlert(activity,
                    getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok),
                    null,
                    null, null);
        } else if (!isService) {
            // Stored so the asynchronous callback knows whether to replace the current list.
            this.isFirstPage = isFirstPage;
            if (isFirstPage) {
                mainCategoryHandler.sendEmptyMessage(101);
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("page_no", String.valueOf(page_no));
            isService = true;
            ServiceManager.getNewsList(getApplicationContext(), requestParams, new ServiceResponseListener<NewsList>() {
                @Override
                public void onSuccess(NewsList response) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    if (response != null && !response.isError() && response.getNewsList() != null && response.getNewsList().size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        newsRecyclerView.setVisibility(View.VISIBLE);
                        if (NewsActivity.this.isFirstPage) {
                            newsAdapter = null;
                            newsList.clear();
                        }
                        newsList.addAll(response.getNewsList());
                        totalPageCount = response.getPage_count();
                        updateUi();
                    } else {
                        newsRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        if (response != null) {
                            noResultFound.setText(response.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String errorResponse) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    newsRecyclerView.setVisibility(View.GONE);
                    noResultFound.setVisibility(View.VISIBLE);
                    noResultFound.setText("Server unavailable");
                }
            });
        }
    }

    /**
     * Creates the adapter the first time and afterwards refreshes it; the page counter moves only
     * here.
     */
    private void updateUi() {
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter(activity, newsList);
            newsRecyclerView.setAdapter(newsAdapter);
        } else {
            newsAdapter.setNewsList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
        currentPageNumber = currentPageNumber + 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
