/*
 * Completes a sign-up by registering a mobile number for a user whose name, email, type and
 * picture arrive in the launching Intent. onCreate reads the extras and wires the submit button.
 * On Android 6.0 and later it also requests READ_SMS, showing a rationale dialog with Try and No
 * first when the system says one is due. Submit accepts only a ten-character number, then
 * RegisterMobileNo posts it with the GCM token and the device id. Success finishes this screen and
 * opens VerifyOtpActivity with the email, type and picture, and back leads to LoginActivity.
 */
package com.selbebex.carsangam.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.login.SignupResponse;
import com.selbebex.carsangam.utils.AppConstant;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

public class SignupActivity extends BaseActivity {
    private Button submitButton;
    private EditText mobilnoEditText;
    /**
     * These four are filled by getbundle only when the email extra is present; otherwise they stay
     * null.
     */
    private String userName;
    private String userEmail;
    private String userType;
    private String userPicture;
    private Context context;
    /**
     * True while a registration request is pending; both callbacks clear it.
     */
    private boolean isService = false;
    /**
     * Request code passed with every READ_SMS permission request, from onCreate and from the Try
     * button.
     */
    private final int SMS_REQUEST_PERMISSION = 746;
    private int REQUEST_PERMISSION_SETTING = 303;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        context = this;
        setTitle(getString(R.string.singnuptitle));
        getbundle();
        mobilnoEditText = (EditText) findViewById(R.id.mobileSignUpEditText);
        submitButton = (Button) findViewById(R.id.submitSignUpButton);
        // Tapping the background hides the soft keyboard.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(SignupActivity.this);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(SignupActivity.this);
                String mobileNo = mobilnoEditText.getText().toString();
                if (TextUtils.isEmpty(mobileNo)) {
                    mobilnoEditText.setError(getString(R.string.cannot_be_empty));
                } else if (mobileNo.length() <= 10 && mobileNo.length() >= 10) {
                    RegisterMobileNo(mobileNo);
                } else {
                    mobilnoEditText.setError(getString(R.string.invalid_mobile_no));
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is true after an earlier denial, so the
                // explanation dialog comes first and its Try button repeats the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
                    BaseActivity.showAlert(this, getString(R.string.smspermission),
                            getString(R.string.smspermissiondes), "Try", Try, "No", No);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS},
                            SMS_REQUEST_PERMISSION);
                }
            }
        }
    }

    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The email key gates all four reads, while the name is read under its own key.
            if (bundle.containsKey("signup_email_extra")) {
                userName = bundle.getString("signup name extra");
                userEmail = bundle.getString("signup_email_extra");
                userType = bundle.getString("singup_type_extra");
                userPicture = bundle.getString("signup_image_extra");
            }
        }
    }

    private void RegisterMobileNo(String mobileNo) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", userName);
        requestParams.put("email_id", userEmail);
        requestParams.put("mobile_no", mobileNo);
        requestParams.put("user_type", userType);
        // AppConstant.GCMTOKEN is read at submit time, so the request carries whatever value it
        // holds by then.
        requestParams.put("gcm_id", AppConstant.GCMTOKEN);
        requestParams.put("device_id", Utils.getAndroidSecureId(getApplicationContext()));
        // The offline check comes after the params are built; when offline, only an alert is shown
        // and no request is made.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            progressDialogHandler.sendEmptyMessage(101);
            // A second tap while a request is pending sends nothing new.
            if (!isService) {
                isService = true;
                ServiceManager.registerMobileNo(getApplicationContext(), requestParams,
                        new ServiceResponseListener<SignupResponse>() {
                            @Override
                            public void onSuccess(SignupResponse response) {
                                isService = false;
                                progressDialogHandler.sendEmptyMessage(102);
                                if (!response.isError()) {
                                    String message = response.getMessage();
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    // This screen is finished before VerifyOtpActivity starts, so
                                    // it is not left behind. The OTP screen gets the email, type
                                    // and picture, but not the name or the number.
                                    finish();
                                    Intent verifyintent = new Intent(context, VerifyOtpActivity.class);
                                    verifyintent.putExtra("signup_email_extra", userEmail);
                                    verifyintent.putExtra("singup_type_extra", userType);
                                    verifyintent.putExtra("signup_image_extra", userPicture);
                                    startActivity(verifyintent);
                                } else if (response.isError()) {
                                    String message = response.getMessage();
                                    // Both known error codes show the server message as a toast;
                                    // any other code shows nothing.
                                    if (response.getError_code() == AppConstant.SignupGeneralError) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                                    } else if (response.getError_code() == AppConstant.SignupEmailError) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable, String errorResponse) {
                                isService = false;
                                progressDialogHandler.sendEmptyMessage(102);
                                // A transport failure shows a fixed server alert rather than any
                                // message from the response.
                                BaseActivity.showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
                            }
                        });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, LoginActivity is started, so leaving this screen always
        // lands on login.
        super.onBackPressed();
        finish();
        startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * The rationale dialog's Try button issues the READ_SMS request again with the same code.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            ActivityCompat.requestPermissions(SignupActivity.this, new String[]{Manifest.permission.READ_SMS},
                    SMS_REQUEST_PERMISSION);
            return;
        }
    };
    /**
     * No takes no action, so READ_SMS stays ungranted and sign-up goes on without it.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            return;
        }
    };
}
