package com.selbebex.carsangam.activity;

import android.os.Bundle;

import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.CarList;
import com.selbebex.carsangam.utils.AppConstant;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/**
 * Stock of the dealers other than the signed-in one. With a dealer id in the
 * "Dealer_details_extra" extra (DealerDetailActivity's "view all"), only that dealer's cars.
 */
public class DealerStockActivity extends StockListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.dealer_stock_title));
    }

    @Override
    protected void getPage(RequestParams requestParams, ServiceResponseListener<CarList> listener) {
        requestParams.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        String stockDealerId = getIntent().getStringExtra(AppConstant.DEALER_DETAILS_EXTRA);
        if (stockDealerId != null) {
            requestParams.put("stock_dealer_id", stockDealerId);
        }
        ServiceManager.getDealerStock(getApplicationContext(), requestParams, listener);
    }
}
