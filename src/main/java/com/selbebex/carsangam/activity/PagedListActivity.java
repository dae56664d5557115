package com.selbebex.carsangam.activity;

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
import com.selbebex.carsangam.modal.PagedResponse;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list shared by the car, news and stock screens. It pages like DealerListActivity: the next
 * page loads when the last row is on screen, one request at a time, until page_count is passed.
 */
public abstract class PagedListActivity<T, L extends PagedResponse> extends BaseActivity {
    private RecyclerView listRecyclerView;
    private RecyclerView.Adapter<?> listAdapter;
    /**
     * The next page to request; advanced only after a non-empty page.
     */
    private int currentPageNumber = 1;
    /**
     * The server's page_count; 0 until the first successful response, which blocks paging.
     */
    private int totalPageCount;
    private boolean isService, isFirstPage = false;
    private List<T> itemList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private TextView noResultFound;

    /**
     * Adds the screen's own params to requestParams (page_no is already there) and calls its
     * ServiceManager list call with the listener.
     */
    protected abstract void getPage(RequestParams requestParams, ServiceResponseListener<L> listener);

    /**
     * The page's items in the response, or null.
     */
    protected abstract List<T> getItems(L response);

    /**
     * The screen's adapter over the list, which the screen keeps filling.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> items);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paged_list);
        listRecyclerView = (RecyclerView) findViewById(R.id.listRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        listRecyclerView.setLayoutManager(layoutManager);
        listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItem = layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount();
                if (lastItem == layoutManager.getItemCount() && !DeviceManager.isDeviceOffline(PagedListActivity.this)
                        && !isService && totalPageCount != 0 && currentPageNumber <= totalPageCount) {
                    getList(currentPageNumber, false);
                }
            }
        });
        getList(1, true);
    }

    /**
     * A first page replaces the list (and restarts the page count); a later page is appended.
     */
    protected void getList(int page_no, boolean isFirstPage) {
        if (DeviceManager.isDeviceOffline(this)) {
            showAlert(this,
                    getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok),
                    null,
                    null, null);
        } else if (!isService) {
            this.isFirstPage = isFirstPage;
            if (isFirstPage) {
                progressDialogHandler.sendEmptyMessage(101);
            }
            isService = true;
            RequestParams requestParams = new RequestParams();
            requestParams.put("page_no", String.valueOf(page_no));
            getPage(requestParams, new ServiceResponseListener<L>() {
                @Override
                public void onSuccess(L response) {
                    isService = false;
                    progressDialogHandler.sendEmptyMessage(102);
                    List<T> items = response == null || response.isError() ? null : getItems(response);
                    if (items != null && items.size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        listRecyclerView.setVisibility(View.VISIBLE);
                        if (PagedListActivity.this.isFirstPage) {
                            listAdapter = null;
                            itemList.clear();
                            currentPageNumber = 1;
                        }
                        itemList.addAll(items);
                        totalPageCount = response.getPage_count();
                        if (listAdapter == null) {
                            listAdapter = createAdapter(itemList);
                            listRecyclerView.setAdapter(listAdapter);
                        } else {
                            listAdapter.notifyDataSetChanged();
                        }
                        currentPageNumber = currentPageNumber + 1;
                    } else if (PagedListActivity.this.isFirstPage) {
                        listRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        if (response != null) {
                            noResultFound.setText(response.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String errorResponse) {
                    isService = false;
                    progressDialogHandler.sendEmptyMessage(102);
                    // A failed later page keeps the rows shown; the next scroll asks for it again.
                    if (PagedListActivity.this.isFirstPage) {
                        listRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
