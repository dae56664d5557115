/*
 * Wraps each server endpoint in a static method that names its page key and response class and
 * passes the call to one generic post helper. One shared AsyncHttpClient sends every request. Its
 * callback parses the body with Gson and calls either onSuccess or onFailure on the caller's
 * listener, so a caller gets either a typed object or a failure with the raw body.
 */
package com.selbebex.carsangam.manager;

import android.content.Context;

import com.android.framework.utils.ServiceConstants;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.selbebex.carsangam.modal.CarList;
import com.selbebex.carsangam.modal.DealerEnquiry;
import com.selbebex.carsangam.modal.DealerList;
import com.selbebex.carsangam.modal.DeleteResponse;
import com.selbebex.carsangam.modal.NewsList;
import com.selbebex.carsangam.modal.NotificationList;
import com.selbebex.carsangam.modal.SellCarResponse;
import com.selbebex.carsangam.modal.SendEnquiry;
import com.selbebex.carsangam.modal.SoldOutResponse;
import com.selbebex.carsangam.modal.dealerlogin.DealerHome;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.modal.login.LoginResponse;
import com.selbebex.carsangam.modal.login.MobileVerificationResponse;
import com.selbebex.carsangam.modal.login.SignupResponse;

import cz.msebera.android.httpclient.Header;

/**
 * The server calls. Each POSTs its parameters (multipart when they hold files) to the URL of its
 * page key and hands the JSON body, parsed into the listener's type, to the listener.
 */
public class ServiceManager {

	/**
	 * The same client is used for every call. Requests are asynchronous, so each method returns
	 * before its listener runs.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void getAppInfo(Context context, RequestParams requestParams, ServiceResponseListener<AppInfo> listener) {
		post(context, ServiceConstants.AppInfo, requestParams, AppInfo.class, listener);
	}

	public static void Login(Context context, RequestParams requestParams, ServiceResponseListener<LoginResponse> listener) {
		post(context, ServiceConstants.Login, requestParams, LoginResponse.class, listener);
	}

	public static void registerMobileNo(Context context, RequestParams requestParams, ServiceResponseListener<SignupResponse> listener) {
		post(context, ServiceConstants.SignUp_Mobile, requestParams, SignupResponse.class, listener);
	}

	public static void verifyMobileNo(Context context, RequestParams requestParams, ServiceResponseListener<MobileVerificationResponse> listener) {
		post(context, ServiceConstants.Verify_Mobile, requestParams, MobileVerificationResponse.class, listener);
	}

	public static void dealerLogin(Context context, RequestParams requestParams, ServiceResponseListener<DealerInfo> listener) {
		post(context, ServiceConstants.DealerLogin, requestParams, DealerInfo.class, listener);
	}

	public static void getDealerHome(Context context, RequestParams requestParams, ServiceResponseListener<DealerHome> listener) {
		post(context, ServiceConstants.DealerHome, requestParams, DealerHome.class, listener);
	}

	public static void getDealerList(Context context, RequestParams requestParams, ServiceResponseListener<DealerList> listener) {
		post(context, ServiceConstants.DealerList, requestParams, DealerList.class, listener);
	}

	public static void getRecentCarList(Context context, RequestParams requestParams, ServiceResponseListener<CarList> listener) {
		post(context, ServiceConstants.RecentCarList, requestParams, CarList.class, listener);
	}

	public static void getCarList(Context context, RequestParams requestParams, ServiceResponseListener<CarList> listener) {
		post(context, ServiceConstants.CarList, requestParams, CarList.class, listener);
	}

	/**
	 * The caller supplies dealer_id and page_no. MyStockActivity adds dealer_id on top of
	 * PagedListActivity's page_no.
	 */
	public static void getMyStock(Context context, RequestParams requestParams, ServiceResponseListener<CarList> listener) {
		post(context, ServiceConstants.MyStock, requestParams, CarList.class, listener);
	}

	public static void getDealerStock(Context context, RequestParams requestParams, ServiceResponseListener<CarList> listener) {
		post(context, ServiceConstants.DealerStock, requestParams, CarList.class, listener);
	}

	/**
	 * The caller supplies page_no. NewsActivity passes only that.
	 */
	public static void getNewsList(Context context, RequestParams requestParams, ServiceResponseListener<NewsList> listener) {
		post(context, ServiceConstants.NewsList, requestParams, NewsList.class, listener);
	}

	public static void getNotificationList(Context context, RequestParams requestParams, ServiceResponseListener<NotificationList> listener) {
		post(context, ServiceConstants.NotificationList, requestParams, NotificationList.class, listener);
	}

	public static void sendEnquiry(Context context, RequestParams requestParams, ServiceResponseListener<SendEnquiry> listener) {
		post(context, ServiceConstants.SendEnqiry, requestParams, SendEnquiry.class, listener);
	}

	public static void dealerEnquiry(Context context, RequestParams requestParams, ServiceResponseListener<DealerEnquiry> listener) {
		post(context, ServiceConstants.DealerEnquiry, requestParams, DealerEnquiry.class, listener);
	}

	public static void deleteStock(Context context, RequestParams requestParams, ServiceResponseListener<DeleteResponse> listener) {
		post(context, ServiceConstants.DeleteStock, requestParams, DeleteResponse.class, listener);
	}

	public static void soldOut(Context context, RequestParams requestParams, ServiceResponseListener<SoldOutResponse> listener) {
		post(context, ServiceConstants.SoldOut, requestParams, SoldOutResponse.class, listener);
	}

	public static void postCar(Context context, RequestParams requestParams, ServiceResponseListener<SellCarResponse> listener) {
		post(context, ServiceConstants.PostCar, requestParams, SellCarResponse.class, listener);
	}

	/**
	 * Uses the same response type as postCar but sends to a different page key.
	 */
	public static void dealerAddCar(Context context, RequestParams requestParams, ServiceResponseListener<SellCarResponse> listener) {
		post(context, ServiceConstants.AddCar, requestParams, SellCarResponse.class, listener);
	}

	/**
	 * A transport failure passes loopj's Throwable and body; a body that is not JSON of the type,
	 * or is empty, passes a JsonParseException and the body.
	 */
	private static <T> void post(Context context, String pageKey, RequestParams requestParams, final Class<T> type, final ServiceResponseListener<T> listener) {
		// Posts to the URL that Utils.getServiceUrl builds from the page key, with the caller's
		// params as the form body.
		client.post(context, Utils.getServiceUrl(context, pageKey), requestParams, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				T response;
				try {
					// A new Gson is made for each response. For an empty body, Gson returns null
					// instead of throwing, which the null check below handles.
					response = new Gson().fromJson(responseString, type);
				} catch (JsonParseException e) {
					listener.onFailure(e, responseString);
					// Returning here stops the listener from getting a success call as well as the
					// failure.
					return;
				}
				if (response == null) {
					listener.onFailure(new JsonParseException("Empty response"), responseString);
				} else {
					// Success only means the body parsed. Server-reported errors are left to the
					// caller, as PagedListActivity does with isError.
					listener.onSuccess(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The status code is dropped, so a listener can tell failures apart only by the
				// Throwable and the body.
				listener.onFailure(throwable, responseString);
			}
		});
	}
}
