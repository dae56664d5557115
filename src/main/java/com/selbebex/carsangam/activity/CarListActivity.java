package com.selbebex.carsangam.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.CarAdapter;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarList;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Paged list of cars for sale that fetches the next page as the user scrolls to the end.
 */
public class CarListActivity extends PagedListActivity<Car, CarList> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.car_list_title));
    }

    @Override
    protected void getPage(RequestParams requestParams, ServiceResponseListener<CarList> listener) {
        ServiceManager.getCarList(getApplicationContext(), requestParams, listener);
    }

    @Override
    protected List<Car> getItems(CarList response) {
        return response.getCarList();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Car> items) {
        return new CarAdapter(this, items);
    }
}
