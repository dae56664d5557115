/*
 * Broadcast receiver that hands its context to AppUtils.setAppInfoAlarmManager.
 */
package com.selbebex.carsangam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selbebex.carsangam.utils.AppUtils;

public class BootCompleteReceiver extends BroadcastReceiver {

    private static final String TAG = "MyBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent is never read, so every delivered broadcast triggers this call.
        AppUtils.setAppInfoAlarmManager(context);
        Log.d(TAG, "onReceive");
    }

}
