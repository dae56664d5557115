package com.android.theme.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.android.theme.activity.BaseActivity;

/**
 * Gives fragments BaseActivity's alert and progress dialog.
 */
public class BaseFragment extends Fragment {

    /**
     * what 101 shows a progress dialog over the host screen, 102 hides it. Set on attach.
     */
    protected Handler progressDialogHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        progressDialogHandler = BaseActivity.progressHandler(context);
    }

    public static void showAlert(Context context, String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                                 String negative, DialogInterface.OnClickListener negativeListener) {
        BaseActivity.showAlert(context, title, message, positive, positiveListener, negative, negativeListener);
    }
}
