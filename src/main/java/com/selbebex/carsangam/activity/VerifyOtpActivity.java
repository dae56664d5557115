/*
 * Verifies a mobile one-time code for the account whose email, user type and picture arrive as
 * intent extras, and then logs that account in. The code comes either from the input field on
 * submit or from fillOtpFromSms, which other code reaches through the static instance(). Both
 * routes go through verifymobileno, which posts the code to ServiceManager and, once the server
 * accepts it, chains a LoginManager.doLogin call answered by uiUpdateListener. The resend link
 * sends the same login request, answered by resendOtpListener instead. The isService flag and the
 * paired progressDialogHandler messages are the state these asynchronous callbacks share, and a
 * successful login or a known login error finishes this screen and opens HomeActivity or
 * LoginActivity.
 */
package com.selbebex.carsangam.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.listener.UiUpdateListener;
import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.login.LoginResponse;
import com.selbebex.carsangam.modal.login.MobileVerificationResponse;
import com.selbebex.carsangam.utils.AppConstant;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

public class VerifyOtpActivity extends BaseActivity implements View.OnClickListener {
    private EditText otpEditText;
    private Button submitButton;
    private Context context = null;
    /**
     * Holds the last code cut out of an SMS by fillOtpFromSms, or an empty string when that parse
     * failed.
     */
    private String secret;
    private TextView resendTextView;
    /**
     * The email, user type and picture are filled once by getbundle and sent with every verify and
     * login request; they stay null when the extras were missing.
     */
    private String userEmail;
    private String userType;
    private String userPicture;
    private boolean isService = false;
    /**
     * Set in onCreate and cleared in onDestroy, so instance() returns the most recently created
     * screen while it lives, or null.
     */
    public static VerifyOtpActivity otpinstance;

    public static VerifyOtpActivity instance() {
        return otpinstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_otp_forgot);
        setTitle(getString(R.string.otptitle));
        // context must be assigned before getbundle and refreshSmsInbox run, because the toast in
        // getbundle and the permission check in refreshSmsInbox both read it.
        context = this;
        // Publishing the instance this early lets fillOtpFromSms be reached as soon as the screen
        // exists, before any click.
        otpinstance = this;
        getbundle();
        otpEditText = (EditText) findViewById(R.id.input_otp);
        submitButton = (Button) findViewById(R.id.btn_submit);
        resendTextView = (TextView) findViewById(R.id.text_resend_otp);

        //Button Click Listener
        submitButton.setOnClickListener(this);
        resendTextView.setOnClickListener(this);
        // A tap on the background only hides the soft keyboard.
        findViewById(R.id.root_layout).setOnClickListener(this);


        // Reads the SMS inbox only when READ_SMS is already granted; no permission prompt is
        // raised from here.
        refreshSmsInbox();
    }

    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        // The type and picture extras are read only when the email extra is present, so all three
        // are filled together or not at all.
        if (bundle != null && bundle.containsKey("signup_email_extra")) {
            userEmail = bundle.getString("signup_email_extra");
            userType = bundle.getString("singup_type_extra");
            userPicture = bundle.getString("signup_image_extra");
        } else {
            // The screen stays open with the three fields null, so later requests go out without
            // them.
            Utils.displayToast(context, "Requeires filed missing", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                AppUtils.hideKeyboard(VerifyOtpActivity.this);
                break;
            case R.id.btn_submit:
                AppUtils.hideKeyboard(VerifyOtpActivity.this);
                String otpmessage = otpEditText.getText().toString();
                // An empty field gets an inline error and no request is sent.
                if (TextUtils.isEmpty(otpmessage)) {
                    otpEditText.setError(getString(R.string.cannot_be_empty));
                    break;
                }
                verifymobileno(otpmessage);
                break;

            case R.id.text_resend_otp:
                AppUtils.hideKeyboard(VerifyOtpActivity.this);
                // Resend sends only email and user type to the login call, with resendOtpListener
                // handling the reply.
                RequestParams requestParams = new RequestParams();
                requestParams.put("email_id", userEmail);
                requestParams.put("user_type", userType);
                // Every 101 sent to progressDialogHandler is followed by a 102 in each callback of
                // the request it precedes. New request paths must keep this pairing.
                progressDialogHandler.sendEmptyMessage(101);
                LoginManager.doLogin(getApplicationContext(), requestParams, userPicture, resendOtpListener);
                break;
        }
    }

    private void verifymobileno(String otpmessage) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("email_id", userEmail);
        requestParams.put("user_type", userType);
        requestParams.put("mobile_otp", otpmessage);

        // When offline, an alert is shown and nothing is sent, so no progress message pair is
        // started either.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            progressDialogHandler.sendEmptyMessage(101);
            // The request goes out only while isService is false. It stays true through the login
            // that follows a verified code, and every callback sets it back to false.
            if (!isService) {
                isService = true;
                // Posts email, user type and the typed or SMS code as mobile_otp.
                ServiceManager.verifyMobileNo(getApplicationContext(), requestParams, new ServiceResponseListener<MobileVerificationResponse>() {
                    @Override
                    public void onSuccess(MobileVerificationResponse response) {
                        // Cleared first so that a rejected code or an error lets the user submit
                        // again.
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        if (!response.isError()) {
                            String message = response.getMessage();
                            Toast.makeText(VerifyOtpActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // A fresh parameter set without the code drives the follow-up login
                            // for the same account.
                            RequestParams requestParams = new RequestParams();
                            requestParams.put("email_id", userEmail);
                            requestParams.put("user_type", userType);
                            progressDialogHandler.sendEmptyMessage(101);
                            // Set back to true so that submit taps are ignored while the login
                            // runs; uiUpdateListener clears it.
                            isService = true;
                            LoginManager.doLogin(getApplicationContext(), requestParams, userPicture, uiUpdateListener);
                        } else if (response.isError()) {
                            String message = response.getMessage();
                            Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // A transport failure shows a generic server-unavailable alert and leaves
                        // the screen open.
                        showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);

                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it also lands on LoginActivity.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer screen created
        // before this one is destroyed keeps its entry.
        if (otpinstance == this) {
            otpinstance = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back from this screen always finishes it and opens LoginActivity, whatever screen was
        // below it.
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Handles the login that follows a verified code; it expects a LoginResponse in object[0].
     */
    private final UiUpdateListener uiUpdateListener = new UiUpdateListener() {
        @Override
        public void OnUpdateUI(Object... object) {
            isService = false;
            LoginResponse loginResponse = (LoginResponse) object[0];
            progressDialogHandler.sendEmptyMessage(102);
            // A successful login replaces this screen with HomeActivity.
            if (!loginResponse.isError()) {
                finish();
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            } else if (loginResponse.isError()) {
                String message = loginResponse.getMessage();
                // The two error codes EMAIL_NOT_EXIST and MOBILE_NOT_VERIFIED both finish this
                // screen, show the server message and return to LoginActivity; any other error
                // code shows an alert and keeps the user here.
                if (loginResponse.getError_code() == AppConstant.EMAIL_NOT_EXIST) {
                    finish();
                    Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else if (loginResponse.getError_code() == AppConstant.MOBILE_NOT_VERIFIED) {
                    finish();
                    Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showAlert(context, getResources().getString(R.string.alert), message, getResources().getString(R.string.ok), null, null, null);
                }
            }
        }

        @Override
        public void OnFailure(String errorMessage) {
            isService = false;
            progressDialogHandler.sendEmptyMessage(102);
            showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
        }
    };
    /**
     * Handles the reply to the resend link; it clears isService and ends the progress pair like
     * the other callbacks.
     */
    private final UiUpdateListener resendOtpListener = new UiUpdateListener() {
        @Override
        public void OnUpdateUI(Object... object) {
            isService = false;
            LoginResponse loginResponse = (LoginResponse) object[0];
            progressDialogHandler.sendEmptyMessage(102);
            // The confirmation toast is shown only when the response carries the error flag; when
            // the flag is false, nothing is shown beyond ending the progress message pair.
            if (loginResponse.isError() == true) {
                if (loginResponse.isError()) {
                    Toast.makeText(context, "OTP Send to registered mobile no", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void OnFailure(String errorMessage) {
            isService = false;
            progressDialogHandler.sendEmptyMessage(102);
            showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
        }
    };

    /**
     * Fills the field from an SMS body and submits it at once; a null or empty body is ignored.
     */
    public void fillOtpFromSms(String smsMessage) {
        if (smsMessage != null && !TextUtils.isEmpty(smsMessage)) {
            // Rescans the inbox before parsing, subject to the same READ_SMS check.
            refreshSmsInbox();
            // Takes the first four characters after the first colon: for the body "OTP:4821
            // valid", the split gives "4821 valid" at index 1 and the code is "4821".
            String[] otpstring = smsMessage.split(":");
            try {
                secret = otpstring[1].substring(0, 4);
            } catch (Exception e) {
                secret = "";
            }

            if (!TextUtils.isEmpty(secret)) {
                // The code is shown in the field before the automatic submit, and that submit
                // still obeys the offline check and the isService gate in verifymobileno.
                otpEditText.setText(secret);
            }
            if (!TextUtils.isEmpty(secret)) {
                verifymobileno(secret);
            }
        }
    }

    public void refreshSmsInbox() {
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        // Before Android M, permissions are granted at install time, so the GRANTED default stands
        // and only newer versions check at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_SMS);
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        Cursor smsInboxCursor = contentResolver.query(Uri.parse("content://sms/inbox"), null, null, null, null);
        // The content provider can return a null cursor, for example when no SMS provider is
        // present.
        if (smsInboxCursor == null) return;
        try {
            int indexBody = smsInboxCursor.getColumnIndex("body");
            int indexAddress = smsInboxCursor.getColumnIndex("address");
            // Returning here still closes the cursor, because the return sits inside the try whose
            // finally block closes it.
            if (indexBody < 0 || !smsInboxCursor.moveToFirst()) return;
            // Walks every inbox row from the first, reading the sender address and the message
            // body of each.
            do {
                String str = "SMS From: " + smsInboxCursor.getString(indexAddress) +
                        "\n" + smsInboxCursor.getString(indexBody) + "\n";

            } while (smsInboxCursor.moveToNext());
        } finally {
            smsInboxCursor.close();
        }
    }
}
