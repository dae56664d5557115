/*
 * goAsync keeps the broadcast alive while ServiceManager.getAppInfo runs, and both callback paths,
 * success and failure, call finish exactly once to release it.
 */
package com.selbebex.carsangam.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.loopj.android.http.RequestParams;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.utils.AppUtils;

/**
 * The daily alarm's receiver: fetches the app info again and stores it, as the splash screen
 * does. A failed or error response keeps the stored info.
 */
public class AppInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is cast to Application because AppUtils and ServiceManager take one here,
        // and the application outlives this receiver.
        final Application application = (Application) context.getApplicationContext();
        // Without goAsync the broadcast would count as finished as soon as onReceive returns,
        // before the reply arrives.
        final PendingResult pendingResult = goAsync();
        RequestParams requestParams = new RequestParams();
        // The value from Utils.getAppVersion is sent as a string under version_code.
        requestParams.put("version_code", String.valueOf(Utils.getAppVersion(application)));
        ServiceManager.getAppInfo(application, requestParams, new ServiceResponseListener<AppInfo>() {
            @Override
            public void onSuccess(AppInfo response) {
                // A reply that arrives with its error flag set counts as done but stores nothing.
                if (!response.isError()) {
                    AppUtils.setAppInfo(response, application);
                }
                pendingResult.finish();
            }

            @Override
            public void onFailure(Throwable throwable, String errorResponse) {
                pendingResult.finish();
            }
        });
    }
}
