package com.selbebex.carsangam.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.CarList;
import com.selbebex.carsangam.utils.AppConstant;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/**
 * The signed-in dealer's own cars. It reloads on the "Refresh_Stock_List" local broadcast (a car
 * added, sold or deleted), and its "Add car" action opens SellCarActivity in stock mode.
 */
public class MyStockActivity extends StockListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_stock_title));
        // Registered for the whole life of the screen, so a car added from SellCarActivity on top
        // of it still reloads the list.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshStockList, new IntentFilter(AppConstant.REFRESH_STOCK_LIST));
    }

    @Override
    protected void getPage(RequestParams requestParams, ServiceResponseListener<CarList> listener) {
        requestParams.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        ServiceManager.getMyStock(getApplicationContext(), requestParams, listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_stock_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_car) {
            Intent addIntent = new Intent(this, SellCarActivity.class);
            addIntent.putExtra(AppConstant.ADD_MY_STOCK, true);
            startActivity(addIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshStockList);
    }

    private BroadcastReceiver refreshStockList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getList(1, true);
        }
    };
}
