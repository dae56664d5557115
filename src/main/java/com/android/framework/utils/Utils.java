package com.android.framework.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.Toast;

import com.android.framework.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Scanner;

/**
 * General helpers, and the reader of the API setting file: a flat JSON object in the assets, named
 * by the local_api_file_name string, mapping serviceUrl, apiEnpoint, imageEndpoint and each page
 * key to URL parts.
 */
public class Utils {

    private static JSONObject apiSettings;

    private static synchronized JSONObject getApiSettings(Context context) {
        if (apiSettings == null) {
            try (InputStream in = context.getAssets().open(context.getString(R.string.local_api_file_name));
                 Scanner scanner = new Scanner(in, "UTF-8")) {
                apiSettings = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Unreadable API setting file", e);
            }
        }
        return apiSettings;
    }

    private static String getApiSetting(Context context, String key) {
        try {
            return getApiSettings(context).getString(key);
        } catch (JSONException e) {
            throw new IllegalStateException("No API setting " + key, e);
        }
    }

    /**
     * serviceUrl + apiEnpoint + the page key's entry.
     */
    public static String getServiceUrl(Context context, String pageKey) {
        return getApiSetting(context, ServiceConstants.SERVER_URL_KEY) + getApiSetting(context, ServiceConstants.API_URL_ENDPOINT)
                + getApiSetting(context, pageKey);
    }

    /**
     * serviceUrl + imageEndpoint; an image name is appended to it.
     */
    public static String getBaseImageUrl(Context context) {
        return getApiSetting(context, ServiceConstants.SERVER_URL_KEY) + getApiSetting(context, ServiceConstants.IMAGE_ENDPOINT_URL);
    }

    public static void displayToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * The app's versionCode.
     */
    public static int getAppVersion(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAndroidSecureId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Writes the bitmap as a JPEG file named after the index in the cache folder, for upload.
     */
    public static File getFileFromBitmapSellCar(Context context, Bitmap bitmap, int index) throws FileNotFoundException {
        File file = new File(context.getCacheDir(), "sell_car_image_" + index + ".jpg");
        PrintStream out = new PrintStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        if (out.checkError()) {
            throw new FileNotFoundException("Could not write " + file);
        }
        return file;
    }
}
