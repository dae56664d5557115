/*
 * Shows a dialog-style form for sending an enquiry about one car to its dealer. onCreate reads the
 * Car from the intent and fills the name, mobile and email fields from the stored user info when
 * there is any. The send button validates the fields in a fixed order and, if they pass, posts the
 * car and dealer ids with the contact details through sendEnquiry. The isService flag keeps a
 * second request from starting while one is pending. A server success shows a toast and closes the
 * screen, a server error shows a toast and keeps the form open, and a network failure shows an
 * alert.
 */
package com.selbebex.carsangam.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.DialogActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.SendEnquiry;
import com.selbebex.carsangam.modal.login.UserInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

public class EnquiryActivity extends DialogActivity {

    private EditText nameEditText, mobileEditText, emailEditText;
    private Button sendButton;
    private Car cardetail;
    /**
     * Set just before the request starts and cleared in both callbacks, so another tap can send
     * again only after a reply.
     */
    private boolean isService = false;
    private UserInfo userInfo;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        context=this;
        getbundle();
        nameEditText = (EditText) findViewById(R.id.usernameEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        sendButton = (Button) findViewById(R.id.sendButton);
        userInfo = AppUtils.getUserInfo(getApplication());

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fields are only prefilled; the user can still edit them before sending.
        if (userInfo != null) {
            nameEditText.setText(userInfo.getUserName());
            mobileEditText.setText(userInfo.getUserMobile());
            emailEditText.setText(userInfo.getUserEmail());
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read from the car passed in, at the moment of the tap.
                String vehicalId = cardetail.getCar_id();
                String dealerId = cardetail.getDealer_id();
                String name = nameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                // Checks run top to bottom, and only the first failing field gets an error before
                // the handler stops. Example: with a blank name and a malformed email, only the
                // name is flagged.
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setError(getString(R.string.cannot_be_empty));
                } else if (TextUtils.isEmpty(email)) {
                    emailEditText.setError(getString(R.string.cannot_be_empty));
                } else if (!isValidEmail(email)) {
                    emailEditText.setError(getString(R.string.invalid_email_id));
                } else if (TextUtils.isEmpty(mobile)) {
                    mobileEditText.setError(getString(R.string.cannot_be_empty));
                } else if (mobile.length() > 10 || mobile.length() < 10) {
                    mobileEditText.setError(getString(R.string.invalid_mobile_no));
                } else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("vehicle_id", vehicalId);
                    requestParams.put("dealer_id", dealerId);
                    requestParams.put("username", name);
                    requestParams.put("email_id", email);
                    requestParams.put("mobile_no", mobile);
                    sendEnquiry(requestParams);

                }
            }
        });


    }

    /**
     * cardetail stays null when the extra is missing.
     */
    private void getbundle() {
        Bundle bundle =getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("Contact_Seller_extra")){
                cardetail = (Car) bundle.getSerializable("Contact_Seller_extra");
            }
        }
    }

    private void sendEnquiry(RequestParams requestParams) {
        if (DeviceManager.isDeviceOffline(context)) {
            DialogActivity.showAlert(
                    context,
                    getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok),
                    null,
                    null, null);
        } else {
            // Message 101 is sent before the isService check, so a tap during a pending request
            // sends it again without starting a new request.
            progressDialogHandler.sendEmptyMessage(101);
            if (!isService) {
                isService = true;
                ServiceManager.sendEnquiry(getApplicationContext(), requestParams, new ServiceResponseListener<SendEnquiry>() {
                    @Override
                    public void onSuccess(SendEnquiry response) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // The toast uses the application context, which stays usable after
                        // finish() closes this activity.
                        if (!response.isError()) {
                            String message = response.getMessage();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.isError()) {
                            String message = response.getMessage();
                            Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        DialogActivity.showAlert(
                                context,
                                getResources().getString(R.string.server_failed),
                                getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok),
                                null,
                                null, null);
                    }
                });
            }
        }
    }

    /**
     * Returns false for null or empty text; otherwise the whole string must match the platform's
     * email address pattern.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
