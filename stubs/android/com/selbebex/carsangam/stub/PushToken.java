// Stands in for the push service (GCM), which is not served here: it hands out a token for this
// device instead of registering with a push server.
package com.selbebex.carsangam.stub;

import android.content.Context;

import com.android.framework.utils.Utils;

/**
 * The push token for this device, derived from its ANDROID_ID.
 */
public class PushToken {

    public static String getToken(Context context) {
        return "device-" + Utils.getAndroidSecureId(context);
    }
}
