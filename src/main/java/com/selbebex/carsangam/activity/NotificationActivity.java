/*
 * Lists notifications fetched page by page from ServiceManager.getNotificationList into a
 * RecyclerView. onCreate sets up the toolbar, the list and a scroll listener, then requests page
 * 1. Each scroll calls loadNextPage, which asks for currentPageNumber once the last row is on
 * screen. getNotification uses isService to keep requests from overlapping. On success it appends
 * the page to notificationList and calls updateUi, which binds or refreshes the adapter and
 * advances currentPageNumber. isFirstPage decides whether results replace the list and whether an
 * empty or failed response shows the noResultFound text.
 */
package com.selbebex.carsangam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.SpaceItemDecoration;
import com.selbebex.carsangam.adapter.NotificationAdapter;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.NotificationItem;
import com.selbebex.carsangam.modal.NotificationList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {
    private Activity activity;
    private RecyclerView notificationRecyclerView;
    private LinearLayoutManager layoutManager;
    private NotificationAdapter notificationAdapter;
    /**
     * Stays 0 until the first successful response, and loadNextPage makes no request while it is
     * 0.
     */
    private int totalPageCount;
    /**
     * Next page to request. It starts at 1 and only updateUi increments it, so an empty or failed
     * page is asked for again.
     */
    private int currentPageNumber = 1;
    /**
     * True while a request is in flight. Both callbacks clear it, and getNotification sends
     * nothing new while it is set.
     */
    private boolean isService;
    private TextView noResultFound;
    /**
     * Set from the isfirst argument in getNotification and read in the callbacks to choose between
     * replacing and appending.
     */
    private boolean isFirstPage = false;
    /**
     * Backing list shared with the adapter; pages are appended to it in arrival order.
     */
    private List<NotificationItem> notificationList = new ArrayList<>();
    private Toolbar mToolbar;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaiton);
        hideToolbar();
        activity = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The system up arrow is off; the backlayout view inside the toolbar finishes the activity
        // instead.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.notificationtitle));
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notificationRecyclerView = (RecyclerView) findViewById(R.id.notificationRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        notificationRecyclerView.setLayoutManager(layoutManager);
        // Gap handed to SpaceItemDecoration between rows.
        final int spacing = 10;
        notificationRecyclerView.addItemDecoration(new SpaceItemDecoration((spacing)));
        notificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // visibleItemCount plus the first visible position equals the item count only when
                // the last row is visible. For example, 5 visible rows starting at position 15 of
                // 20 items gives 20, so the next page is requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                int total = visibleItemCount + pastVisiblesItems;
                loadNextPage(totalItemCount, total);
            }
        });
        // The first request sends isfirst true, so the progress message goes out and the result
        // replaces any existing rows.
        getNotification(1, true);
    }

    private void loadNextPage(int totalItemCount, int total) {
        // Runs on every scroll event at the bottom. The checks below allow one request at a time
        // and stop after the last page: with a page count of 3, no request is made once
        // currentPageNumber reaches 4.
        if (total == totalItemCount) {
            if (!DeviceManager.isDeviceOffline(this) && !isService && totalPageCount != 0 && currentPageNumber <= totalPageCount) {
                if (!isService) {
                    getNotification(currentPageNumber, false);
                }
            }
        }
    }

    private void getNotification(int pageno, final boolean isfirst) {
        // When offline, an alert is shown and no state changes, including isService, so a later
        // scroll can retry.
        if (DeviceManager.isDeviceOffline(activity)) {
            BaseActivity.showAlert(activity, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            isFirstPage = isfirst;
            if (isfirst) {
                // Only the first page sends message 101 to progressDialogHandler; both callbacks
                // send 102 whatever the page.
                progressDialogHandler.sendEmptyMessage(101);
            }
            RequestParams requestParams = new RequestParams();
            // The page number is sent as the string parameter "page_no".
            requestParams.put("page_no", String.valueOf(pageno));
            if (!isService) {
                isService = true;
                ServiceManager.getNotificationList(getApplicationContext(), requestParams, new ServiceResponseListener<NotificationList>() {
                    @Override
                    public void onSuccess(NotificationList response) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // A response counts as data only if it is non-null, not flagged as an
                        // error and holds at least one item.
                        if (response != null && !response.isError() && response.getItemList() != null && response.getItemList().size() > 0) {
                            noResultFound.setVisibility(View.GONE);
                            notificationRecyclerView.setVisibility(View.VISIBLE);

                            // A first-page result drops the old adapter and rows, so updateUi
                            // builds a fresh adapter over the new contents.
                            if (isFirstPage) {
                                notificationAdapter = null;
                                notificationList.clear();
                            }
                            notificationList.addAll(response.getItemList());
                            totalPageCount = response.getTotal_count();
                            // totalPageCount ends up as the page count, which loadNextPage
                            // compares against currentPageNumber.
                            totalPageCount = response.getPage_count();
                            updateUi();
                        } else if (isFirstPage) {
                            // A later page that brings nothing keeps the rows already shown.
                            notificationRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // A failed later page keeps the rows shown; the next scroll asks for it again.
                        if (isFirstPage) {
                            notificationRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            noResultFound.setText("Server unavailable");
                        }

                    }
                });
            }
        }
    }

    /**
     * Creates the adapter on first use; otherwise it hands the adapter the same list and refreshes
     * all rows. Either way currentPageNumber advances, so this must run exactly once per page that
     * loaded items.
     */
    private void updateUi() {
        if (notificationAdapter == null) {
            notificationAdapter = new NotificationAdapter(activity, notificationList);
            notificationRecyclerView.setAdapter(notificationAdapter);
        } else {
            notificationAdapter.setNotificationList(notificationList);
            notificationAdapter.notifyDataSetChanged();
        }
        currentPageNumber++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result;
        // Up finishes the activity and consumes the event; any other item goes to the base class.
        switch (id) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
