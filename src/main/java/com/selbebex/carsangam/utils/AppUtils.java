/*
 * Each info getter and setter hands off to the LoginManager singleton. The user and dealer checks
 * only test whether the stored object is null, while the app-info check defers to
 * LoginManager.isAuthenticated. The formatting helpers do only string and time work.
 * setAppInfoAlarmManager links this class to AppInfoReceiver, which calls setAppInfo back when the
 * daily fetch succeeds.
 */
package com.selbebex.carsangam.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.inputmethod.InputMethodManager;

import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.modal.login.UserInfo;
import com.selbebex.carsangam.receiver.AppInfoReceiver;
import com.selbebex.carsangam.stub.PushToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * App-wide helpers: the stored app, user and dealer info (through LoginManager), the push token,
 * the keyboard, price and time formatting, and the daily app-info alarm.
 */
public class AppUtils {

    public static boolean isAuthenticatedAppInfo(Application application) {
        return LoginManager.getInstance().isAuthenticated(application);
    }

    public static boolean isAuthenticatedUserInfo(Application application) {
        return getUserInfo(application) != null;
    }

    public static boolean isAuthenticatedDealerInfo(Application application) {
        return getDealerInfo(application) != null;
    }

    public static AppInfo getAppInfo(Application application) {
        return LoginManager.getInstance().getAppInfo(application);
    }

    public static void setAppInfo(AppInfo appInfo, Application application) {
        LoginManager.getInstance().setAppInfo(appInfo, application);
    }

    public static UserInfo getUserInfo(Application application) {
        return LoginManager.getInstance().getUserInfo(application);
    }

    public static void setUserInfo(UserInfo userInfo, Application application) {
        LoginManager.getInstance().setUserInfo(userInfo, application);
    }

    public static DealerInfo getDealerInfo(Application application) {
        return LoginManager.getInstance().getDealerInfo(application);
    }

    public static void setDealerInfo(DealerInfo dealerInfo, Application application) {
        LoginManager.getInstance().setDealerInfo(dealerInfo, application);
    }

    /**
     * Dealer logout: clears the stored dealer info.
     */
    public static void setLogoutDeatails(Application application) {
        LoginManager.getInstance().setLogoutDetails(application);
    }

    /**
     * Puts this device's push token into AppConstant.GCMTOKEN.
     */
    public static void registerNotification(Context context) {
        // Overwrites the shared static field on every call with whatever PushToken.getToken
        // returns.
        AppConstant.GCMTOKEN = PushToken.getToken(context);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Indian digit grouping: the last three digits, then groups of two, e.g. 1234567 gives
     * 12,34,567 and 100000 gives 1,00,000.
     */
    public static String rupeeFormat(String value) {
        // Three digits or fewer need no comma. The input must be a plain digit string, because a
        // sign or decimal point would be grouped like a digit, and a null value throws.
        if (value.length() <= 3) {
            return value;
        }
        // The head holds every digit before the last three, and commas go in every two places
        // counting from its right end.
        StringBuilder grouped = new StringBuilder(value.substring(0, value.length() - 3));
        // For 1234567 the head is 1234: i starts at 2, which gives 12,34, and then i is 0 and the
        // loop stops, so no comma ever lands at the very front.
        for (int i = grouped.length() - 2; i > 0; i -= 2) {
            grouped.insert(i, ',');
        }
        return grouped + "," + value.substring(value.length() - 3);
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into relative text rounded to minutes, such as "5
     * minutes ago". A ParseException yields an empty string.
     */
    public static CharSequence getRecievedTime(String timeStamp) {
        // A new formatter is built on each call with the default time zone, so the timestamp is
        // read as local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CharSequence recivedTime = "";
        try {
            Date recivedTimeDate = sdf.parse(timeStamp);
            long endTime = System.currentTimeMillis();
            // With minute resolution, differences under a minute are not shown in seconds.
            recivedTime = DateUtils.getRelativeTimeSpanString(recivedTimeDate.getTime(), endTime, DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return recivedTime;
    }

    /**
     * Schedules AppInfoReceiver daily from the next 8 o'clock in the morning; setting it again
     * replaces the earlier alarm.
     */
    public static void setAppInfoAlarmManager(Context context) {
        Calendar morning = Calendar.getInstance();
        // Hour, minute and second are set but the milliseconds keep their current value, so the
        // trigger lands within a second after 8:00.
        morning.set(Calendar.HOUR_OF_DAY, 8);
        morning.set(Calendar.MINUTE, 0);
        morning.set(Calendar.SECOND, 0);
        // If 8:00 today has passed or is this very instant, the first trigger moves to tomorrow.
        // At 9:30 it fires next at 8:00 the following day, and at 7:00 it fires at 8:00 today.
        if (morning.getTimeInMillis() <= System.currentTimeMillis()) {
            morning.add(Calendar.DAY_OF_YEAR, 1);
        }
        // The fixed request code and target make each call match the same PendingIntent, so
        // AlarmManager treats it as a single alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, AppConstant.MORNING_ALARM_REQ_CODE,
                new Intent(context, AppInfoReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at a wall-clock time. The system may batch repeating alarms,
        // so the daily fetch need not fire exactly at 8:00.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, morning.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
