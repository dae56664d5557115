/*
 * Loads dealers from the server one page at a time into a vertical list and lets the user phone a
 * dealer. onCreate requests page 1. Each scroll event checks whether the last loaded row is on
 * screen, and if so loadNextPage fetches currentPageNumber. getDealerList allows only one request
 * at a time through the isService flag; a successful, non-empty page is appended and updateUi
 * advances the page number. makeCall, the DealerAdapter.OnCallDealer callback, checks the number
 * and asks for CALL_PHONE at runtime where needed, keeping the number in phoneno until
 * onRequestPermissionsResult can dial it.
 */
package com.selbebex.carsangam.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.DealerAdapter;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.Dealer;
import com.selbebex.carsangam.modal.DealerList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DealerListActivity extends BaseActivity implements DealerAdapter.OnCallDealer {
    private RecyclerView dealerRecyclerView;
    private DealerAdapter dealerAdapter;
    /**
     * Next page to request. It starts at 1 and is advanced only by updateUi, that is, only after a
     * successful non-empty page.
     */
    private int currentPageNumber=1;
    /**
     * Stays 0 until the first successful response, which blocks scroll-driven paging until then.
     */
    private int totalPageCount;
    /**
     * isService is true while a request is in flight. isFirstPage records whether that request was
     * for the first page, so the callback can tell a reset from an append.
     */
    private boolean isService,isFirstPage=false;
    private List<Dealer> dealerList = new ArrayList<>();
    private Activity activity;
    private LinearLayoutManager layoutManager;
    private TextView noResultFound;
    private final int MY_REQUEST_PERMISSION = 777;
    private int REQUEST_PERMISSION_SETTING = 302;
    /**
     * Holds the number between makeCall and the permission result, since the dialog returns
     * asynchronously.
     */
    private String phoneno = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealerlist);
        activity = this;
        setTitle(getString(R.string.DealerList));
        dealerRecyclerView=(RecyclerView)findViewById(R.id.dealerRecyclerView);
        noResultFound=(TextView)findViewById(R.id.noResultFound);
        layoutManager=new LinearLayoutManager(DealerListActivity.this);
        dealerRecyclerView.setLayoutManager(layoutManager);
        dealerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Example: the first visible row is 5, 6 rows are on screen and 11 are loaded, so
                // lastItem is 11, which equals the total, and a load is attempted.
                final int lastItem = firstVisibleItemPosition + visibleItemCount;
                loadNextPage(totalItemCount, lastItem);
            }
        });
        // true marks a first-page load, which sends the first progress message and replaces the
        // list contents on success.
        getDealerList(1, true);
    }

    /**
     * Every condition must hold: the bottom has been reached, the device is online, no request is
     * running, the page count is known and the next page is within it. Example: with a count of 3
     * and currentPageNumber 3, page 3 loads; afterwards 4 > 3 stops further requests.
     */
    private void loadNextPage(int totalItemCount , int lastItem) {
        if (lastItem == totalItemCount)
        {
            if (!DeviceManager.isDeviceOffline(DealerListActivity.this))
            {
                if (!isService)
                {
                    if (totalPageCount != 0)
                    {
                        if (currentPageNumber <= totalPageCount && !isService)
                        {
                            getDealerList(currentPageNumber, false);
                        }
                    }
                }

            }
        }
    }

    /**
     * When offline, only an alert is shown, and no flag or page number changes.
     */
    private void getDealerList(int page_no, boolean isFirstPage) {
        if (DeviceManager.isDeviceOffline(activity)) {
            showAlert(activity,
                    getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok),
                    null,
                    null, null);
        }else {
            // Stored in a field because the asynchronous callback reads it later, not the
            // parameter.
            this.isFirstPage=isFirstPage;
            if (isFirstPage){
                progressDialogHandler.sendEmptyMessage(101);
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("page_no", String.valueOf(page_no));
            // While a request is running the call makes no new request; for a first page, message
            // 101 has still been sent.
            if (!isService){
                isService = true;
                ServiceManager.getDealerList(getApplicationContext(), requestParams, new ServiceResponseListener<DealerList>() {
                    @Override
                    public void onSuccess(DealerList response) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // Any other outcome for the first page hides the list and shows the server
                        // message when there is one; a later page keeps the rows already shown.
                        if (response!=null && !response.isError() && response.getDealerList()!=null && response.getDealerList().size() > 0){
                            noResultFound.setVisibility(View.GONE);
                            dealerRecyclerView.setVisibility(View.VISIBLE);
                            if (DealerListActivity.this.isFirstPage){
                                // Dropping the adapter makes updateUi build a new one over the
                                // cleared list instead of refreshing the old one.
                                dealerAdapter=null;
                                dealerList.clear();
                            }
                            dealerList.addAll(response.getDealerList());
                            totalPageCount = response.getTotal_count();
                            // totalPageCount ends up holding the page count, which loadNextPage
                            // compares with currentPageNumber.
                            totalPageCount = response.getPage_count();
                            updateUi();
                        }else if (DealerListActivity.this.isFirstPage) {
                            dealerRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            if (response != null) {
                                noResultFound.setText(response.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        // Clearing the flag lets the next scroll retry the same page, because
                        // currentPageNumber was not advanced; the rows already shown stay.
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        if (DealerListActivity.this.isFirstPage) {
                            dealerRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            noResultFound.setText("Server unavailable");
                        }
                    }
                });
            }
        }
    }

    /**
     * The first call builds an adapter over the shared dealerList. Later calls pass the list again
     * and refresh the whole list. Either way the page number advances by one, so page 1 succeeding
     * leads the next scroll to request page 2.
     */
    private void updateUi() {
        if (dealerAdapter == null) {
            dealerAdapter = new DealerAdapter(activity, dealerList, this);
            dealerRecyclerView.setAdapter(dealerAdapter);
        } else {
            dealerAdapter.setDealerList(dealerList);
            dealerAdapter.notifyDataSetChanged();
        }
        currentPageNumber=currentPageNumber+1;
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

    @Override
    public void makeCall(int position) {
        // position indexes dealerList, the same list the adapter was given. Numbers shorter than
        // 10 characters, such as "98765", only show a toast.
        phoneno = dealerList.get(position).getContactNo();
        if (!phoneno.isEmpty() && phoneno.length() >= 10) {
            // Below Android M, CALL_PHONE is granted at install, so the call goes straight
            // through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);

                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The rationale is shown after an earlier refusal. "Try" asks again with the
                    // same request code, and "No" just closes the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        showAlert(this, getString(R.string.callpermission), getString(R.string.callpermissiondes), "Try", Try, "No", No);

                    } else {

                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                MY_REQUEST_PERMISSION);
                    }
                }
            } else {
                ContactDealer(phoneno);
            }

        } else {
            Toast.makeText(activity, "Invalid Phone No", Toast.LENGTH_SHORT).show();

        }
    }
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                    MY_REQUEST_PERMISSION);

        }
    };
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {

        }
    };
    /**
     * ACTION_CALL dials at once rather than opening the dialer. The permission is checked again,
     * and nothing happens when it is missing or the number is null.
     */
    public void ContactDealer(String phoneNo) {
        if (phoneNo != null) {
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + phoneNo));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                startActivity(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                }
                return;
            }
        }
    }
}
