/*
 * Shows one dealer's contact details, a horizontal strip of that dealer's cars, and a map pin at
 * the dealer's location. onCreate reads the Dealer passed in the intent, fills the text views and
 * the stock list, and asks the map fragment for its map. When the map arrives, onMapReady parses
 * the dealer's latitude and longitude strings, and setUpMap places a single red marker and moves
 * the camera to zoom 14. The "view all" button opens the logged-in dealer's own stock screen or
 * another dealer's stock screen, depending on whose profile is shown.
 */
package com.selbebex.carsangam.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.StockAdapter;
import com.selbebex.carsangam.modal.Dealer;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class DealerDetailActivity extends BaseActivity  implements OnMapReadyCallback{

    private RecyclerView stockRecyclerView;
    private TextView mobileTextView, emailTextView, websiteTextView, addressTextView, companyTextView, noResultFound;
    private Dealer dealer;
    private GoogleMap mMap;
    private Marker marker;
    private LatLng dealerlocation;
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealerdetails);
        setTitle("Details");

        // mMap is set only in onMapReady, so it is null on every fresh onCreate and the map is
        // always requested here; onMapReady checks the dealer for null itself.
        if (mMap == null) {
            SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            fm.getMapAsync(this);
        }


        // Must run before the click listener and the dealer block below, because both read the
        // dealer field that getbundle sets.
        getbundle();
        emailTextView = (TextView) findViewById(R.id.dealerEmail);
        mobileTextView = (TextView) findViewById(R.id.dealerMobile);
        websiteTextView = (TextView) findViewById(R.id.dealerWebsite);
        addressTextView = (TextView) findViewById(R.id.dealerAddress);
        stockRecyclerView = (RecyclerView) findViewById(R.id.stockRecyclerView);
        companyTextView = (TextView) findViewById(R.id.companyName);
        noResultFound = (TextView) findViewById(R.id.noResultFound);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stockRecyclerView.setLayoutManager(layoutManager);
        stockRecyclerView.setNestedScrollingEnabled(false);
        // With 15 px, the first card gets 15 px on its left and every card gets 7 px on its right
        // (15 / 2 in integer division). Each later card gets 7 px on its left, so neighbouring
        // cards sit 14 px apart.
        stockRecyclerView.addItemDecoration(new SpaceItemDecoration(15));

        findViewById(R.id.viewall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DealerInfo dealerInfo = AppUtils.getDealerInfo(getApplication());
                // A match with the logged-in dealer's id opens MyStockActivity. Any other dealer
                // opens DealerStockActivity, which receives the dealer id (not the Dealer object)
                // under the "Dealer_details_extra" key.
                if(dealer.getId().equals(dealerInfo.getDealerDetails().getDealerId())){
                    startActivity(new Intent(DealerDetailActivity.this, MyStockActivity.class));
                }else {
                    Intent stockIntent = new Intent(DealerDetailActivity.this, DealerStockActivity.class);
                    stockIntent.putExtra("Dealer_details_extra", dealer.getId());
                    startActivity(stockIntent);
                }
            }
        });
        if (dealer != null) {
            emailTextView.setText(dealer.getEmailId());
            mobileTextView.setText(dealer.getContactNo());
            websiteTextView.setText(dealer.getWebsite());
            companyTextView.setText(dealer.getCompanyName());
            addressTextView.setText(dealer.getOfficeAddress());
            stockRecyclerView.setAdapter(new StockAdapter(this, dealer.getCarList()));
            // With an empty car list, only the no-result label is shown, and the list's visibility
            // stays as the layout sets it.
            if (dealer.getCarList().size() > 0) {
                stockRecyclerView.setVisibility(View.VISIBLE);
                noResultFound.setVisibility(View.GONE);
            } else {
                noResultFound.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Leaves dealer null when there are no extras or the key is absent; the null checks in
     * onCreate and onMapReady cover that case.
     */
    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("Dealer_details_extra")) {
                dealer = (Dealer) bundle.getSerializable("Dealer_details_extra");
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setTrafficEnabled(false);
        mMap.setIndoorEnabled(true);
        mMap.setBuildingsEnabled(true);
        // Coordinates come as strings, and Double.valueOf throws NumberFormatException for text
        // that is not a number.
        if (dealer != null && dealer.getLatitude() != null && dealer.getLongitude() != null) {
            latitude = Double.valueOf(dealer.getLatitude());
            longitude = Double.valueOf(dealer.getLongitude());
            dealerlocation = new LatLng(latitude, longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(dealerlocation).zoom(14).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            setUpMap(dealerlocation, dealer.getCompanyName());
            mMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Removes any previous marker first, so the map holds one pin at most, and copies the position
     * into the latitude and longitude fields. Without a map it shows a toast and adds nothing.
     */
    private void setUpMap(LatLng position, String title) {
        if (mMap != null) {
            if (marker != null)
                marker.remove();
            latitude = position.latitude;
            longitude = position.longitude;
            marker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).title(title).position(position));


            CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(14).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.moveCamera(cameraUpdate);

        } else Toast.makeText(getApplicationContext(), "Invalid bundleAddressString", Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow closes the screen; every item, including home, still goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top =space;
            outRect.right = space / 2;
            outRect.bottom = space;

            // Full left margin only for the first item, half for the rest
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = space;
            }else {
                outRect.left = space/2;
            }
        }
    }
}
