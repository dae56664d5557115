/*
 * Dealer home screen: a navigation drawer headed by the dealer's name and logo, a horizontal list
 * of recent cars, and three arc gauges for current stock, total stock and sold-out counts.
 * onCreate wires the views, sizes two gauge cards from the screen width, registers a local
 * receiver for "Refresh_Stock_List" and then calls makehomeservicecall. That method fetches the
 * dealer home data; on a non-empty result it fills the list and calls updateProgressHeader to
 * animate the gauges. The isService flag allows one request at a time, and the three Timers are
 * shared state that cancelTimers stops before each new animation and in onDestroy.
 */
package com.selbebex.carsangam.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.NavigationAdapter;
import com.selbebex.carsangam.adapter.RecentCarAdapter;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.dealerlogin.DealerHome;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.selbebex.carsangam.widget.ballonimage.BallonImageView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class DealerDashboardActivity extends BaseActivity implements NavigationAdapter.OnNavigationRecyclerClickListener, View.OnClickListener {

    private Context context;
    private Toolbar navigationToolbar;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private TextView userNameHeaderView;
    private TextView noResultFound;
    private RecyclerView recentcarrecyclerView;
    private LinearLayout progressbarLL;
    private BallonImageView profileImageView;
    private NavigationAdapter navDrawerAdapter;
    private ArcProgress arcProgressCurrentStock, arcProgressSoldOut, arcProgressTotal;
    private TextView toolbarTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageLoader imageLoader;
    private DealerInfo dealerInfo;
    private int height;
    private String IMAGE_ENDPOINT_URL;
    private int width;
    /**
     * All three are created together in updateProgressHeader and stay null until the first
     * successful load with cars.
     */
    private Timer currentStockTimer, totalStockTimer, soldOutTimer;
    /**
     * True while a home request is outstanding; both callbacks reset it, and a call made meanwhile
     * sends nothing.
     */
    private boolean isService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        hideToolbar();
        context = this;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(DealerDashboardActivity.this);

        imageLoader = new ImageLoader(context, R.drawable.loading_image, R.drawable.profile_default_picture);
        // Read once here; supplies the dealer_id for each request and the name and logo for the
        // drawer header.
        dealerInfo = AppUtils.getDealerInfo(getApplication());

        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) navigationToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(navigationToolbar);
        toolbarTitle.setText("Home");
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerListView = (ListView) findViewById(R.id.navListView);
        mDrawerListView.setOnItemClickListener(drawerOnItemClickListener);

        recentcarrecyclerView = (RecyclerView) findViewById(R.id.recyclerviewServiceList);
        progressbarLL = (LinearLayout) findViewById(R.id.body);
        noResultFound = (TextView) findViewById(R.id.noResultFound);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recentcarrecyclerView.setLayoutManager(layoutManager);
        recentcarrecyclerView.setNestedScrollingEnabled(false);
        // With 15 px, each card gets 15 px above and below and 7 px (15 / 2) on each side, plus 15
        // px on the left of the first card.
        recentcarrecyclerView.addItemDecoration(new SpaceItemDecoration(15));

        LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the ListView becomes its parent through addHeaderView.
        View header = lf.inflate(R.layout.nav_header, null, false);

        userNameHeaderView = (TextView) header.findViewById(R.id.userNameHeaderView);
        profileImageView = (BallonImageView) header.findViewById(R.id.profileImage);

        // Added before initializeSettingsDrawer sets the adapter, which older ListView versions
        // require. The header takes list position 0, so drawer item positions start at 1.
        mDrawerListView.addHeaderView(header);

        arcProgressCurrentStock = (ArcProgress) findViewById(R.id.arc_progress1);
        arcProgressSoldOut = (ArcProgress) findViewById(R.id.arc_progress3);
        arcProgressTotal = (ArcProgress) findViewById(R.id.arc_progress2);

        // Replaced by the company name in initializeSettingsDrawer when the dealer is
        // authenticated.
        userNameHeaderView.setText("UserName");


        initializeSettingsDrawer();

        // General NavigationBar
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, navigationToolbar,
                R.string.app_name, R.string.app_name) {        /** Called when a drawer has settled in a completely closed state.*/

            @SuppressLint("NewApi")
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
                // Rebuilds the drawer adapter and reloads the header logo each time the drawer
                // opens.
                initializeSettingsDrawer();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Makes the toolbar's drawer indicator match whether the drawer starts open or closed.
        mDrawerToggle.syncState();


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // Integer division, so a 1080 px wide screen gives 360 px cards. The sold-out size is 1080
        // / 3.5 = 308.57, which intValue truncates to 308. The total-stock gauge keeps its layout
        // size.
        int cardSize = width / 3;
        Double soldOutSize = width / 3.5;

        findViewById(R.id.currentstockLayout).getLayoutParams().height = cardSize;
        findViewById(R.id.currentstockLayout).getLayoutParams().width = cardSize;
        findViewById(R.id.arc_progress1).getLayoutParams().height = cardSize;
        findViewById(R.id.arc_progress1).getLayoutParams().width = cardSize;

        findViewById(R.id.arc_progress3).getLayoutParams().height = soldOutSize.intValue();
        findViewById(R.id.arc_progress3).getLayoutParams().width = soldOutSize.intValue();
        findViewById(R.id.soldOutLayout).getLayoutParams().height = soldOutSize.intValue();
        findViewById(R.id.soldOutLayout).getLayoutParams().width = soldOutSize.intValue();

        // Registered once for the screen's life, so each refresh reloads once.
        LocalBroadcastManager.getInstance(context).registerReceiver(RefreshStockList, new IntentFilter("Refresh_Stock_List"));
        makehomeservicecall();

    }

    /**
     * When the device is offline it shows an alert and the no-connection text and sends no
     * request. Otherwise it posts dealer_id to the dealer home service and sets the list, message
     * and progress views from the reply.
     */
    private void makehomeservicecall() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("dealer_id", dealerInfo.getDealerDetails().getDealerId());

        if (DeviceManager.isDeviceOffline(context)) {

            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            recentcarrecyclerView.setVisibility(View.GONE);
            noResultFound.setVisibility(View.VISIBLE);
            noResultFound.setText(getString(R.string.title_of_data_message));

        } else {
            // Shown even when a request is already running; that request's callback hides it.
            progressbarLL.setVisibility(View.VISIBLE);
            if (!isService) {
                isService = true;
                ServiceManager.getDealerHome(getApplicationContext(), requestParams, new ServiceResponseListener<DealerHome>() {
                    @Override
                    public void onSuccess(DealerHome response) {
                        isService = false;
                        progressbarLL.setVisibility(View.GONE);

                        // Success needs a non-null response with no error flag and at least one
                        // car. Only this branch restarts the gauges, so an empty or failed reply
                        // leaves them at their last values.
                        if (response != null && !response.isError() && response.getCarList() != null && response.getCarList().size() > 0) {
                            noResultFound.setVisibility(View.GONE);
                            recentcarrecyclerView.setVisibility(View.VISIBLE);
                            recentcarrecyclerView.setAdapter(new RecentCarAdapter(DealerDashboardActivity.this, response.getCarList(), true));
                            updateProgressHeader(response);
                        } else {
                            recentcarrecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            noResultFound.setText(R.string.no_cars);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        isService = false;
                        progressbarLL.setVisibility(View.GONE);
                        recentcarrecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");

                    }
                });
            }
        }
    }

    /**
     * Each gauge gets its own Timer: after a 1 s delay it ticks every 50 ms and posts to the UI
     * thread to add 1 until the target is reached. For a current stock of "12", the gauge reaches
     * 12 on the twelfth tick, 1000 + 11 × 50 = 1550 ms after the start, and the next tick cancels
     * the task.
     */
    private void updateProgressHeader(final DealerHome response) {

        // Stop the last animation, then reset so a refresh animates again from zero.
        cancelTimers();
        arcProgressCurrentStock.setProgress(0);
        arcProgressSoldOut.setProgress(0);
        arcProgressTotal.setProgress(0);

        currentStockTimer = new Timer();
        currentStockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The current-stock count is a String parsed with Integer.valueOf on
                            // every tick. When it is null, the tick does nothing.
                            if (response.getCurrentStockCount() != null) {
                                if (arcProgressCurrentStock.getProgress() < Integer.valueOf(response.getCurrentStockCount())) {
                                    arcProgressCurrentStock.setProgress((arcProgressCurrentStock.getProgress() + 1));
                                } else {
                                    // Inside this Runnable, cancel() is the enclosing TimerTask's.
                                    // It stops this task's repeats, but the Timer thread lives
                                    // until cancelTimers runs.
                                    cancel();
                                }
                            }
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }, 1000, 50);

        totalStockTimer = new Timer();
        totalStockTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        try {
                            // The total count is compared as a number, with no parsing, unlike the
                            // other two counts.
                            if (arcProgressTotal.getProgress() < response.getTotalStockCount()) {
                                arcProgressTotal.setProgress((arcProgressTotal.getProgress() + 1));
                            } else {
                                cancel();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }, 1000, 50);

        soldOutTimer = new Timer();
        soldOutTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.getSoldOutCount() != null) {
                                if (arcProgressSoldOut.getProgress() <  Integer.valueOf(response.getSoldOutCount())) {
                                    arcProgressSoldOut.setProgress((arcProgressSoldOut.getProgress() + 1));
                                } else {
                                    cancel();
                                }
                            }

                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }, 1000, 50);
    }

    /**
     * Builds a fresh NavigationAdapter from the icon and label arrays each time it runs. The
     * header is filled only for an authenticated dealer: the logo URL is the base image URL
     * followed by the stored logo path, or the default picture when there is no logo.
     */
    private void initializeSettingsDrawer() {
        TypedArray imgs = context.getResources().obtainTypedArray(R.array.DealernavDrawerImageDrawable);
        TypedArray navItemArray = context.getResources().obtainTypedArray(R.array.Dealernav_drawer_items);
        navDrawerAdapter = new NavigationAdapter(this, imgs, navItemArray);
        mDrawerListView.setAdapter(navDrawerAdapter);

        if (AppUtils.isAuthenticatedDealerInfo(getApplication())) {
            userNameHeaderView.setText(dealerInfo.getDealerDetails().getCompanyName());
            if (dealerInfo.getDealerDetails().getDealerLogo() != null) {
                String imgURL = IMAGE_ENDPOINT_URL + dealerInfo.getDealerDetails().getDealerLogo();
                imageLoader.displayImage(imgURL, profileImageView);
            } else {
                profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.profile_default_picture));
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * pos counts the header at 0. Position 2 opens stock, 3 opens the dealer list and 4 logs out;
     * any other position only closes the drawer.
     */
    private AdapterView.OnItemClickListener drawerOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
            mDrawerLayout.closeDrawers();
            switch (pos) {

                case 2:
                    startActivity(new Intent(context, MyStockActivity.class));

                    break;

                case 3:
                    startActivity(new Intent(context, DealerListActivity.class));
                    break;

                case 4:
                    logout();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Calls AppUtils.setLogoutDeatails, then closes this screen; no other screen is started here.
     */
    private void logout() {
        AppUtils.setLogoutDeatails(getApplication());
        finish();
    }

    @Override
    public void onNavigationItemsClicked() {
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    // Back Button Implementation
    @Override
    public void onBackPressed() {
        // Back never leaves directly: YES runs logout, and No does nothing in its own code.
        showAlert(this, getString(R.string.alert), getString(R.string.logout_alert), getString(R.string.yes), YES, getString(R.string.no), No);
    }

    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {


        }

    };

    public DialogInterface.OnClickListener YES = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            logout();
        }

    };


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no refresh reaches this screen after it is
        // destroyed. Cancelling the timers stops their threads from posting gauge updates
        // afterwards.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(RefreshStockList);
        cancelTimers();
    }

    /**
     * Stops the gauge animations and their timer threads.
     */
    private void cancelTimers() {
        // Checking one timer is enough because all three are assigned together.
        if (currentStockTimer != null) {
            currentStockTimer.cancel();
            totalStockTimer.cancel();
            soldOutTimer.cancel();
        }
    }

    /**
     * Half the space on each side means two neighbouring cards are about one full space apart (7 +
     * 7 = 14 px for 15). The first card gets the full space on its left to match the outer edge.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.right = space / 2;
            outRect.bottom = space;
            outRect.left = space / 2;

            if (parent.getChildLayoutPosition(view) == 0)
                outRect.left = space;
        }
    }

    /**
     * Any local broadcast with this action reloads the dashboard; while a request is in flight,
     * isService drops the reload.
     */
    public BroadcastReceiver RefreshStockList = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            makehomeservicecall();
        }
    };

}
