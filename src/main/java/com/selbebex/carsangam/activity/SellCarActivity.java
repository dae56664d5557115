/*
 * Hosts the sell-car flow as fragments in R.id.requestcontainer, starting with
 * CarBasicInfoFragment1, which receives the shared SellCarDetails. carDetails is saved across
 * recreation and restored in onCreate. getbundle then sets its AddMystock flag and the title from
 * the "Add_my_stock" extra. Back first pops fragment steps; at the first step it asks for
 * confirmation when any checked field is filled, and otherwise finishes.
 */
package com.selbebex.carsangam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.fragment.CarBasicInfoFragment1;
import com.selbebex.carsangam.modal.SellCarDetails;

import java.util.ArrayList;
import java.util.List;

public class SellCarActivity extends BaseActivity {
    /**
     * The single details object handed to the first fragment; the fields read in onBackPressed
     * decide whether leaving needs confirmation.
     */
    private SellCarDetails carDetails = new SellCarDetails();
    /**
     * This is static, so any class can reach it without a reference to the activity. It is
     * replaced with an empty list on every fresh start, and kept when the activity is recreated.
     */
    public static List<Bitmap> imagelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_selling);
        setTitle(R.string.sell_car_page_title);
        // A recreated activity (a rotation, say) keeps the details its restored steps fill.
        if (savedInstanceState != null) {
            carDetails = (SellCarDetails) savedInstanceState.getSerializable("Sell_Car_Details");
        }
        // getbundle runs after the restore, so the flag and title are reapplied from the intent on
        // every creation.
        getbundle();
        // Only a fresh start resets the image list and adds the first fragment. On recreation the
        // FragmentManager restores the existing steps, and adding another would stack a second
        // copy.
        if (savedInstanceState == null) {
            imagelist = new ArrayList<>();
            Fragment fr = CarBasicInfoFragment1.newinstance(carDetails);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.requestcontainer, fr);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("Sell_Car_Details", carDetails);
    }

    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("Add_my_stock")) {
            carDetails.setAddMystock(true);
            setTitle(R.string.addcar);
        } else {
            carDetails.setAddMystock(false);
            setTitle(R.string.sell_car_page_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Steps pushed on the back stack are undone first, so back walks the flow in reverse.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            // A non-empty value in any of make, model, condition, version, year, price, kms, color
            // or transmission counts as entered data. TextUtils.isEmpty treats null as empty.
            if (carDetails != null && (!TextUtils.isEmpty(carDetails.getMakeId()) || !TextUtils.isEmpty(carDetails.getModalId()) || !TextUtils.isEmpty(carDetails.getCarCondition()) || !TextUtils.isEmpty(carDetails.getVersion()) || !TextUtils.isEmpty(carDetails.getYear()) || !TextUtils.isEmpty(carDetails.getPrice()) || !TextUtils.isEmpty(carDetails.getKmsDriven()) || !TextUtils.isEmpty(carDetails.getColor()) || !TextUtils.isEmpty(carDetails.getCarCondition()) || !TextUtils.isEmpty(carDetails.getTransmission()))) {
                showAlert(this, getResources().getString(R.string.alert), "Data you entered will be lost. Are you sure want to exit ?", getResources().getString(R.string.yes), ok, getResources().getString(R.string.no), null);
            } else {
                finish();
            }
        }
    }

    /**
     * Positive-button handler for the exit alert; the No button is given no listener.
     */
    public DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
