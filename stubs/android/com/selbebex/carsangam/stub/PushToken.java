// Stands in for the push service (GCM), which is not served here: it hands out a token made once
// per install instead of registering with a push server.
package com.selbebex.carsangam.stub;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The push token of this install: a random UUID, made on the first call and kept in the app's
 * preferences.
 */
public class PushToken {

    private static final String PREFERENCES_NAME = "push_token";
    private static final String TOKEN_KEY = "token";

    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN_KEY, token).apply();
        }
        return token;
    }
}
