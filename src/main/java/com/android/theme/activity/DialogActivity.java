package com.android.theme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen shown as a dialog (the manifest gives it a dialog theme), without a toolbar, with
 * BaseActivity's alert and progress dialog.
 */
public class DialogActivity extends AppCompatActivity {

    /**
     * what 101 shows a progress dialog, 102 hides it.
     */
    protected Handler progressDialogHandler = BaseActivity.progressHandler(this);

    public static void showAlert(Context context, String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                                 String negative, DialogInterface.OnClickListener negativeListener) {
        BaseActivity.showAlert(context, title, message, positive, positiveListener, negative, negativeListener);
    }
}
