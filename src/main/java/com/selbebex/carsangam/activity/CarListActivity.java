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
import com.selbebex.carsangam.adapter.CarAdapter;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of cars for sale that fetches the next page as the user scrolls to the end.
 */
public class CarListActivity extends BaseActivity {
    private RecyclerView carRecyclerView;
    private CarAdapter carAdapter;
    /**
     * The next page to request; advanced only in updateUi after a non-empty page.
     */
    private int currentPageNumber = 1;
    /**
     * The server's page_count; 0 until the first successful response, which blocks paging.
     */
    private int totalPageCount;
    private boolean isService, isFirstPage = false;
    private List<Car> carList = new ArrayList<>();
    private Activity activity;
    private LinearLayoutManager layoutManager;
    private TextView noResultFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlist);
        activity = this;
        setTitle(getString(R.string.car_list_title));
        carRecyclerView = (RecyclerView) findViewById(R.id.carRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(CarListActivity.this);
        carRecyclerView.setLayoutManager(layoutManager);
        carRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        getCarList(1, true);
    }

    /**
     * Loads the next page once the last item is on screen, the device is online, no request is
     * running and pages remain.
     */
    private void loadNextListProduct(int totalItemCount, int lastItem) {
        if (lastItem == totalItemCount && !DeviceManager.isDeviceOffline(activity) && !isService
                && totalPageCount != 0 && currentPageNumber <= totalPageCount) {
            getCarList(currentPageNumber, false);
        }
    }

    private void getCarList(int page_no, boolean isFirstPage) {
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
            ServiceManager.getCarList(getApplicationContext(), requestParams, new ServiceResponseListener<CarList>() {
                @Override
                public void onSuccess(CarList response) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    if (response != null && !response.isError() && response.getCarList() != null && response.getCarList().size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        carRecyclerView.setVisibility(View.VISIBLE);
                        if (CarListActivity.this.isFirstPage) {
                            carAdapter = null;
                            carList.clear();
                        }
                        carList.addAll(response.getCarList());
                        totalPageCount = response.getPage_count();
                        updateUi();
                    } else {
                        carRecyclerView.setVisibility(View.GONE);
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
                    carRecyclerView.setVisibility(View.GONE);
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
        if (carAdapter == null) {
            carAdapter = new CarAdapter(activity, carList);
            carRecyclerView.setAdapter(carAdapter);
        } else {
            carAdapter.setCarList(carList);
            carAdapter.notifyDataSetChanged();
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
