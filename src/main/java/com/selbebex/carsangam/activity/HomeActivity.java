package com.selbebex.carsangam.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.SpaceItemDecoration;
import com.selbebex.carsangam.adapter.LogoAdapter;
import com.selbebex.carsangam.adapter.NavigationAdapter;
import com.selbebex.carsangam.adapter.RecentCarAdapter;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.CarList;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.modal.login.UserInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.selbebex.carsangam.widget.ballonimage.BallonImageView;
import com.loopj.android.http.RequestParams;

/**
 * Customer home screen: a navigation drawer, a horizontal list of recent cars and the brand logos.
 */
public class HomeActivity extends BaseActivity implements NavigationAdapter.OnNavigationRecyclerClickListener {

    private Context context;
    private Toolbar navigationToolbar;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private TextView userNameHeaderView;
    private TextView noResultFound;
    private RecyclerView recentcarrecyclerView;
    private LinearLayout progressbarLL;
    private BallonImageView profileImageView;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageLoader imageLoader;
    private boolean isService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_home);
        hideToolbar();
        context = this;
        imageLoader = new ImageLoader(context, R.drawable.loading_image, R.drawable.profile_default_picture);

        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(navigationToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) navigationToolbar.findViewById(R.id.toolbar_title)).setText("Home");
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerListView = (ListView) findViewById(R.id.navListView);
        mDrawerListView.setOnItemClickListener(drawerOnItemClickListener);

        recentcarrecyclerView = (RecyclerView) findViewById(R.id.recyclerviewServiceList);
        progressbarLL = (LinearLayout) findViewById(R.id.body);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        recentcarrecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recentcarrecyclerView.setNestedScrollingEnabled(false);
        recentcarrecyclerView.addItemDecoration(new SpaceItemDecoration(15));

        RecyclerView logoRecyclerView = (RecyclerView) findViewById(R.id.logoRecyclerView);
        logoRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        logoRecyclerView.setNestedScrollingEnabled(false);
        logoRecyclerView.setAdapter(new LogoAdapter(context));

        View header = LayoutInflater.from(context).inflate(R.layout.nav_header, null, false);
        userNameHeaderView = (TextView) header.findViewById(R.id.userNameHeaderView);
        profileImageView = (BallonImageView) header.findViewById(R.id.profileImage);
        // The header becomes list position 0, so drawer item positions are shifted by one.
        mDrawerListView.addHeaderView(header);
        initializeSettingsDrawer();

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, navigationToolbar,
                R.string.app_name, R.string.app_name) {
            @SuppressLint("NewApi")
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
                initializeSettingsDrawer();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        AppUtils.setAppInfoAlarmManager(this);
        getRecentCars();
    }

    private void getRecentCars() {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            recentcarrecyclerView.setVisibility(View.GONE);
            noResultFound.setVisibility(View.VISIBLE);
            noResultFound.setText(getString(R.string.title_of_data_message));
        } else if (!isService) {
            isService = true;
            progressbarLL.setVisibility(View.VISIBLE);
            RequestParams requestParams = new RequestParams();
            requestParams.put("page_no", "1");
            ServiceManager.getRecentCarList(getApplicationContext(), requestParams, new ServiceResponseListener<CarList>() {
                @Override
                public void onSuccess(CarList response) {
                    isService = false;
                    progressbarLL.setVisibility(View.GONE);
                    if (response != null && !response.isError() && response.getCarList() != null && response.getCarList().size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        recentcarrecyclerView.setVisibility(View.VISIBLE);
                        recentcarrecyclerView.setAdapter(new RecentCarAdapter(HomeActivity.this, response.getCarList(), false));
                    } else {
                        recentcarrecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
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

    /**
     * Fills the drawer and its header; runs again on every drawer open so the header shows the
     * current user.
     */
    private void initializeSettingsDrawer() {
        TypedArray imgs = getResources().obtainTypedArray(R.array.customerNavDrawerImageDrawable);
        TypedArray navItemArray = getResources().obtainTypedArray(R.array.customer_nav_drawer_items);
        mDrawerListView.setAdapter(new NavigationAdapter(this, imgs, navItemArray));

        if (AppUtils.isAuthenticatedUserInfo(getApplication())) {
            UserInfo userInfo = AppUtils.getUserInfo(getApplication());
            userNameHeaderView.setText(userInfo.getUserName());
            // The picture is the sign-in account's own URL, not a name under the image endpoint.
            if (!TextUtils.isEmpty(userInfo.getUserProfilePic())) {
                imageLoader.displayImage(userInfo.getUserProfilePic(), profileImageView);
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

    private AdapterView.OnItemClickListener drawerOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
            mDrawerLayout.closeDrawers();
            // Position 0 is the header and 1 is Home, which only closes the drawer.
            switch (pos) {
                case 2:
                    startActivity(new Intent(context, SellCarActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(context, NewsActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(context, NotificationActivity.class));
                    break;
                case 5:
                    dealerLogin();
                    break;
                case 6:
                    logout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A stored dealer goes straight to the dashboard; otherwise the username and password are
     * asked for first.
     */
    private void dealerLogin() {
        if (AppUtils.isAuthenticatedDealerInfo(getApplication())) {
            startActivity(new Intent(context, DealerDashboardActivity.class));
            return;
        }
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_dealer_login, null, false);
        new AlertDialog.Builder(context)
                .setTitle(R.string.dealer_login_title)
                .setView(dialogView)
                .setPositiveButton(R.string.dealer_login_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String username = ((EditText) dialogView.findViewById(R.id.dealerUsernameEditText)).getText().toString().trim();
                        String password = ((EditText) dialogView.findViewById(R.id.dealerPasswordEditText)).getText().toString();
                        sendDealerLogin(username, password);
                    }
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }

    private void sendDealerLogin(String username, String password) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", username);
        requestParams.put("password", password);
        progressDialogHandler.sendEmptyMessage(101);
        ServiceManager.dealerLogin(getApplicationContext(), requestParams, new ServiceResponseListener<DealerInfo>() {
            @Override
            public void onSuccess(DealerInfo response) {
                progressDialogHandler.sendEmptyMessage(102);
                if (response != null && !response.isError()) {
                    AppUtils.setDealerInfo(response, getApplication());
                    startActivity(new Intent(context, DealerDashboardActivity.class));
                } else if (response != null) {
                    showAlert(context, getResources().getString(R.string.alert), response.getMessage(), getResources().getString(R.string.ok), null, null, null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorResponse) {
                progressDialogHandler.sendEmptyMessage(102);
                showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
            }
        });
    }

    private void logout() {
        LoginManager.getInstance().setUserLogout(getApplication());
        finish();
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onNavigationItemsClicked() {
        mDrawerLayout.closeDrawers();
    }
}
