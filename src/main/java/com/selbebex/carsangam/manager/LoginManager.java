/*
 * Keeps the dealer, user and app records in one shared instance and mirrors each in shared
 * preferences under the keys LOGINDETAILS, USERINFO and APPINFO. Setters write the preference
 * first and then the field. Getters read the preference only while the field is still null.
 * doLogin sends the login request through ServiceManager and hands every outcome to a
 * UiUpdateListener. When a response has no error and carries user data, it first stores that user
 * and then registers for notifications.
 */
package com.selbebex.carsangam.manager;

import android.app.Application;
import android.content.Context;

import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carsangam.listener.UiUpdateListener;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.modal.login.LoginResponse;
import com.selbebex.carsangam.modal.login.UserInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public class LoginManager implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Process-wide instance, created lazily by getInstance and reused on every later call.
	 */
	private static LoginManager loginManager;
	private DealerInfo dealerInfo;
	private UserInfo userInfo;
	private AppInfo appInfo;

	public static LoginManager getInstance() {

		if (loginManager == null) {
			loginManager = new LoginManager();
		}
		return loginManager;
	}

	/**
	 * This always rereads APPINFO and overwrites the cached appInfo, so a record cleared in
	 * preferences makes this return false even when an older value was cached.
	 */
	public boolean isAuthenticated(Application applicationContext) {
		appInfo = (AppInfo) SharedPreferenceManager.getPreferenceObject(applicationContext, "APPINFO");
		return appInfo != null;
	}

	/**
	 * Stores the dealer under the same key and field as setDealerInfo, so the two calls have the
	 * same effect.
	 */
	public void setLoginDetails(DealerInfo dealerInfo,
			Application applicationContext) {
		SharedPreferenceManager.setPreferenceObject(applicationContext,
				"LOGINDETAILS", dealerInfo);
		this.dealerInfo = dealerInfo;
	}

	/**
	 * Writing null under LOGINDETAILS makes a later getDealerInfo read null from preferences
	 * instead of a stale dealer.
	 */
	public void setLogoutDetails(Application applicationContext) {
		SharedPreferenceManager.setPreferenceObject(applicationContext,
				"LOGINDETAILS", null);
		dealerInfo = null;
	}

	public void setUserLogout(Application applicationContext) {
		SharedPreferenceManager.setPreferenceObject(applicationContext,
				"USERINFO", null);
		userInfo = null;
	}

	public void setDealerInfo(DealerInfo loginInfo,
			Application applicationContext) {
		SharedPreferenceManager.setPreferenceObject(applicationContext,
				"LOGINDETAILS", loginInfo);
		dealerInfo = loginInfo;
	}

	/**
	 * Once dealerInfo is non-null, preferences are not read again. While the stored value is null,
	 * every call retries the read.
	 */
	public DealerInfo getDealerInfo(Application applicationContext) {

		if (dealerInfo == null) {
			dealerInfo = (DealerInfo) SharedPreferenceManager
					.getPreferenceObject(applicationContext, "LOGINDETAILS");
		}

		return dealerInfo;
	}

	public void setUserInfo(UserInfo userInfo, Application applicationContext) {
		SharedPreferenceManager.setPreferenceObject(applicationContext,
				"USERINFO", userInfo);

		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo(Application applicationContext) {

		if (userInfo == null) {
			userInfo = (UserInfo) SharedPreferenceManager
					.getPreferenceObject(applicationContext, "USERINFO");
		}

		return userInfo;
	}

	public AppInfo getAppInfo(Application applicationContext) {

		if (appInfo == null) {
			appInfo = (AppInfo) SharedPreferenceManager
					.getPreferenceObject(applicationContext, "APPINFO");
		}

		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo, Application applicationContext) {
		SharedPreferenceManager.setPreferenceObject(applicationContext,
				"APPINFO", appInfo);
		this.appInfo = appInfo;
	}

	/**
	 * The context is cast to Application in the success path, so passing any other Context kind,
	 * such as an Activity, throws ClassCastException there.
	 */
	public static void doLogin(final Context context,
			RequestParams requestParams, final String imageurl,
			final UiUpdateListener uiUpdateListener) {

		ServiceManager.Login(context, requestParams,
				new ServiceResponseListener<LoginResponse>() {

					@Override
					public void onSuccess(LoginResponse loginResponse) {

						// All three branches pass the same LoginResponse to OnUpdateUI. Only a
						// non-error response that has user info also stores the user and registers
						// for notifications.
						if (!loginResponse.isError()) {
							if (loginResponse.getUserInfo() != null) {
								UserInfo userInfo = loginResponse.getUserInfo();
								// The profile picture comes from the caller's imageurl, replacing
								// whatever the server sent, before the user is stored.
								userInfo.setUserProfilePic(imageurl);
								AppUtils.setUserInfo(userInfo,
										(Application) context);
								if (uiUpdateListener != null)
									uiUpdateListener.OnUpdateUI(loginResponse);
								// This runs after the listener is notified, so UI code reacting to
								// OnUpdateUI runs before notification registration starts.
								AppUtils.registerNotification((Application) context);

							} else {
								if (uiUpdateListener != null)
									uiUpdateListener.OnUpdateUI(loginResponse);
							}
						} else if (loginResponse.isError()) {
							if (uiUpdateListener != null)
								uiUpdateListener.OnUpdateUI(loginResponse);
						}
					}

					// Only the error string reaches the listener, and the Throwable is dropped.
					@Override
					public void onFailure(Throwable e, String errorResponse) {

						if (uiUpdateListener != null)
							uiUpdateListener.OnFailure(errorResponse);
					}
				});

	}

}
