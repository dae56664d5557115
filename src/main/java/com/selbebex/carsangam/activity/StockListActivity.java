package com.selbebex.carsangam.activity;

import android.support.v7.widget.RecyclerView;

import com.selbebex.carsangam.adapter.MyStockAdapter;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarList;

import java.util.List;

/**
 * Paged list of stock cars in MyStockAdapter rows, shared by MyStockActivity and
 * DealerStockActivity.
 */
public abstract class StockListActivity extends PagedListActivity<Car, CarList> {

    @Override
    protected List<Car> getItems(CarList response) {
        return response.getCarList();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Car> items) {
        return new MyStockAdapter(this, items);
    }
}
