/*
 * Plain holder of public static constants that the rest of the program refers to by name: string
 * keys and endpoint names for service calls and pages, a few integer result codes, and one network
 * error message. It has no methods or state, so changing a value changes it for every caller at
 * once.
 */
package com.android.framework.utils;

public class ServiceConstants {
    /**
     * These four strings are lookup keys for base URLs, not URLs themselves; a key must match
     * wherever the matching value is stored or read.
     */
    public static  final String SERVER_URL_KEY = "serviceUrl";
    public static final String API_URL_ENDPOINT="apiEnpoint";
    public static final String IMAGE_ENDPOINT_URL="imageEndpoint";
    public static final  String DEALER_IMAGE_URL_ENDPOINT = "DealerImageEndPoint";
    /**
     * 200, 400 and 404 match the standard HTTP status numbers; 501 here is named for an invalid
     * login.
     */
    public static  final  int SUCCESS_CODE = 200;
    public static  final  int FAILURE_CODE = 400;
    public static  final  int NETWORk_ERROR = 404;
    public static  final  int LoginInvalid = 501;
  /**
   * Fixed message text that goes with the network error code just above it.
   */
  public static  final  String NETWORk_ERROR_STRING = "Network Error";
    public static final  String NEWS_IMAGE_URL_ENDPOINT = "NewsImageEndPoint";

   //Dealer Pages
    public final static  String SignUp_Mobile = "Signup_Mobile";
    /**
     * Page and endpoint names are sent or matched as exact, case-sensitive strings, so spelling
     * such as "dealeraddnewcar" or "SendEnqiry" must stay as it is.
     */
    public final static  String Verify_Mobile = "Verify_Mobile";
    public final static String  DealerLogin = "DealerLogin";
    public final static String DealerHome = "DealerHome";
    public final static String DealerStock = "DealerStock";
    public final static String AddCar = "dealeraddnewcar";
    public final static String MyStock = "MyStock";
    public final static String DealerEnquiry = "DealerEnquiry";
    public final  static  String AppInfo = "AppInfo";
  public final  static  String DeleteStock = "DeleteStock";
    public final  static  String SoldOut = "SoldOut";

    //main page
    public final static String CATEGORY_URL = "categoryListing";
    public final static String CarList = "CarList";

    /**
     * Main-page endpoint names; "imageEndPoint" differs from "imageEndpoint" only in case, so the
     * two are distinct keys.
     */
    public final static  String APP_CONFIG_ENDPOINT = "appConfig";
    public final static  String DealerList = "DealerList";
    public final static String IMAGE_URL_ENDPOINT = "imageEndPoint";
    public final static String NewsList = "NewsList";
    public final static String Login = "login";
    public final static String RecentCarList = "Recent_Car_List";
    public final static  String PostCar = "customeraddnewcar";
    public final static  String SendEnqiry = "SendEnqiry";
    public final static String NotificationList = "NotificationList";
}
