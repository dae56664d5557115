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
import com.selbebex.carsangam.adapter.MyStockAdapter;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of stock cars in MyStockAdapter rows, shared by MyStockActivity and
 * DealerStockActivity. It pages like DealerListActivity: the next page loads when the last row is
 * on screen, one request at a time, until page_count is passed.
 */
public abstract class StockListActivity extends BaseActivity {
    private RecyclerView stockRecyclerView;
    private MyStockAdapter stockAdapter;
    private int currentPageNumber = 1;
    /**
     * 0 until the first successful response; paging waits for it.
     */
    private int totalPageCount;
    private boolean isService, isFirstPage = false;
    private List<Car> carList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private TextView noResultFound;

    /**
     * Adds the screen's own params to requestParams (page_no is already there) and calls its
     * ServiceManager list call with the listener.
     */
    protected abstract void getStock(RequestParams requestParams, ServiceResponseListener<CarList> listener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlist);
        stockRecyclerView = (RecyclerView) findViewById(R.id.carRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        stockRecyclerView.setLayoutManager(layoutManager);
        stockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItem = layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount();
                if (lastItem == layoutManager.getItemCount() && !DeviceManager.isDeviceOffline(StockListActivity.this)
                        && !isService && totalPageCount != 0 && currentPageNumber <= totalPageCount) {
                    getStockList(currentPageNumber, false);
                }
            }
        });
        getStockList(1, true);
    }

    /**
     * A first page replaces the list (and restarts the page count); a later page is appended.
     */
    protected void getStockList(int page_no, boolean isFirstPage) {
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
                mainCategoryHandler.sendEmptyMessage(101);
            }
            isService = true;
            RequestParams requestParams = new RequestParams();
            requestParams.put("page_no", String.valueOf(page_no));
            getStock(requestParams, new ServiceResponseListener<CarList>() {
                @Override
                public void onSuccess(CarList response) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    if (response != null && !response.isError() && response.getCarList() != null && response.getCarList().size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        stockRecyclerView.setVisibility(View.VISIBLE);
                        if (StockListActivity.this.isFirstPage) {
                            stockAdapter = null;
                            carList.clear();
                            currentPageNumber = 1;
                        }
                        carList.addAll(response.getCarList());
                        totalPageCount = response.getPage_count();
                        if (stockAdapter == null) {
                            stockAdapter = new MyStockAdapter(StockListActivity.this, carList);
                            stockRecyclerView.setAdapter(stockAdapter);
                        } else {
                            stockAdapter.setCarList(carList);
                            stockAdapter.notifyDataSetChanged();
                        }
                        currentPageNumber = currentPageNumber + 1;
                    } else {
                        stockRecyclerView.setVisibility(View.GONE);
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
                    stockRecyclerView.setVisibility(View.GONE);
                    noResultFound.setVisibility(View.VISIBLE);
                    noResultFound.setText("Server unavailable");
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
