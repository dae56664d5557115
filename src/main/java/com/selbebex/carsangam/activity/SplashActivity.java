/*
 * Routes app launch: if the stored app info already passes `AppUtils.isAuthenticatedAppInfo`, it
 * schedules the next screen at once. Otherwise it first fetches app info from the server with the
 * installed version code and stores it. Scheduling posts a message to `splashHandler` with a
 * four-second delay. When that message arrives, the stored user info decides between
 * `HomeActivity` and `LoginActivity`, and the splash finishes. Every `onCreate` also records the
 * "is_already_launched" preference and registers for notifications, whichever path runs.
 */
package com.selbebex.carsangam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.manager.SharedPreferenceManager;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/**
 * This is Splash Screen Activity.
 **/

public class SplashActivity extends BaseActivity {

	/***********
	 * Constant(s)
	 ******************/
	private static final int SPLASH_DELAY = 4 * 1000;
	/**
	 * Message code used both to post the delayed navigation and to remove it in `onDestroy`.
	 */
	private static final int NEXT_ACTIVITY = 0;

	private Context context;
	/**
	 * Guards `getAppIfo` against a second request; both service callbacks reset it to false.
	 */
	private boolean isService = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		hideToolbar();
		context = this;

		// The stored app info alone decides whether a server round trip is needed before the delay
		// starts.
		if (AppUtils.isAuthenticatedAppInfo(getApplication())) {
			startHomeActivity();
		} else {
			getAppIfo();
		}

		// Runs on both paths and before any server reply arrives.
		SharedPreferenceManager.savePreferences(context, "is_already_launched", true);
		AppUtils.registerNotification(SplashActivity.this);

	}

	/*************
	 * Functions
	 **************************/

	private void getAppIfo() {
		// Offline, only an alert is shown and no navigation is scheduled, so the splash stays
		// open.
		if (DeviceManager.isDeviceOffline(context)) {
			showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
		} else {
			if (!isService) {
				RequestParams requestParams = new RequestParams();
				// The version code is sent as a string, for example 12 becomes "12".
				requestParams.put("version_code", String.valueOf(Utils.getAppVersion(getApplication())));

				ServiceManager.getAppInfo(getApplicationContext(), requestParams, new ServiceResponseListener<AppInfo>() {

					@Override
					public void onSuccess(AppInfo response) {
						isService = false;
						// A null or error response leaves the splash open with no navigation
						// scheduled, and shows the server's message.
						if (response != null && !response.isError()) {
							AppUtils.setAppInfo(response, getApplication());
							startHomeActivity();
						} else {
							showAlert(context, getResources().getString(R.string.server_failed), response == null ? getResources().getString(R.string.server_unavailable) : response.getMessage(), getResources().getString(R.string.ok), null, null, null);
						}
					}

					@Override
					public void onFailure(Throwable throwable, String errorResponse) {
						isService = false;
						// A network failure closes the splash without opening another screen.
						finish();
					}

				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Initializes handler for navigating to Home screen
	private void startHomeActivity() {
		// The delay counts from this call, so on the fetch path the total wait is the server reply
		// time plus 4000 ms.
		Message msg = new Message();
		msg.what = NEXT_ACTIVITY;
		splashHandler.sendMessageDelayed(msg, SPLASH_DELAY);
	}

	// Intializes Handler
	private final Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception from `showHomeScreen` is caught here and dropped, so the splash then
			// stays on screen.
			try {
				showHomeScreen();
			} catch (Exception e) {
			}
		}
	};

	// Start Home screen if the user is authenticated, otherwise Login screen
	private void showHomeScreen() {
		// User info is checked when the message fires, not when `onCreate` ran.
		if (AppUtils.isAuthenticatedUserInfo(getApplication())) {
			Intent homeActivity = new Intent(this, HomeActivity.class);
			startActivity(homeActivity);
			finish();
		} else {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// A splash left before its delay opens no screen afterwards.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		splashHandler.removeMessages(NEXT_ACTIVITY);
	}
}
