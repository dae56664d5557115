/*
 * Shared static values: integer status codes, string keys for Intent extras and notification
 * types, an alarm request code, and a writable GCMTOKEN slot.
 */
package com.selbebex.carsangam.utils;

public class AppConstant {
	
	/**
	 * Not final, so it stays null until some code assigns it, and it is shared across the whole
	 * process.
	 */
	public static String GCMTOKEN;

	public static final int MOBILE_NOT_VERIFIED = 500;
	public static final int EMAIL_NOT_EXIST = 501;
	
	public static final int SignupEmailError = 601;
	public static final int SignupGeneralError = 602;
	
	/**
	 * Keys match only by exact string, so senders and readers must both use these constants; this
	 * key contains spaces, unlike the others.
	 */
	public static final String SIGNUP_NAME_EXTRA = "signup name extra";
	public static final String SIGNUP_PICTURE_EXTRA = "signup_image_extra";
	public static final String SIGNUP_EMAIL_EXTRA = "signup_email_extra";
	public static final String SIGNUP_TYPE_EXTRA = "singup_type_extra";
	
	public static final String FB_USER_TYPE = "Facebook";
	public static final String GOOGLE_USERTYPE = "Google";
	
	public static final String CAR_DETAILS_EXTRA = "Car_details_extra";
	public static final String DEALER_DETAILS_EXTRA = "Dealer_details_extra";
	public static final String CONTACT_SELLER_EXTRA = "Contact_Seller_extra";
	
	
	public static final String NewsNotification = "News";
	public static final String CarNotification = "Car";
	public static final String GeneralNotification = "General";

	public static final String ADD_MY_STOCK = "Add_my_stock";
	public static final String SELL_CAR_DETAILS = "Sell_Car_Details";
	
	public static final String REQUEST_NOTIFICATION_ACTIVITY = "Request_Notification";
	
	public static final String REFRESH_STOCK_LIST = "Refresh_Stock_List";
	
	public static final String FULLSIZE_IMAGE_POSITION = "Fullsize Image Position";
	public static final String FULLSIZE_IMAGE_EXTRA = "Fullsize Image extra";
	
	public static final String SEARCH_KEY_EXTRA = "Search_key_extra";

	/**
	 * A boxed, non-final Integer, so it can be reassigned at run time.
	 */
	public static Integer MORNING_ALARM_REQ_CODE = 444;
	
	
}
