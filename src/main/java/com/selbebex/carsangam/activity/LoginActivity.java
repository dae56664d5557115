package com.selbebex.carsangam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.listener.UiUpdateListener;
import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.modal.login.LoginResponse;
import com.selbebex.carsangam.stub.SignInPrompt;
import com.selbebex.carsangam.utils.AppConstant;
import com.loopj.android.http.RequestParams;

/**
 * Signs the user in with a Facebook or Google account, then logs in to the server with that email.
 * An unknown email goes to SignupActivity, an unverified mobile to VerifyOtpActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private String userName;
    private String userEmail;
    private String userType;
    private String userPicture;
    private boolean isService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideToolbar();
        context = this;
        findViewById(R.id.facebookLoginButton).setOnClickListener(this);
        findViewById(R.id.googleLoginButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebookLoginButton:
                signIn(AppConstant.FB_USER_TYPE);
                break;
            case R.id.googleLoginButton:
                signIn(AppConstant.GOOGLE_USERTYPE);
                break;
        }
    }

    private void signIn(final String type) {
        SignInPrompt.show(context, type, new SignInPrompt.Callback() {
            @Override
            public void onSignedIn(String name, String email, String pictureUrl) {
                userName = name;
                userEmail = email;
                userType = type;
                userPicture = pictureUrl;
                doLogin();
            }
        });
    }

    private void doLogin() {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else if (!isService) {
            isService = true;
            RequestParams requestParams = new RequestParams();
            requestParams.put("email_id", userEmail);
            requestParams.put("user_type", userType);
            // Both callbacks of uiUpdateListener send the 102 for this 101.
            progressDialogHandler.sendEmptyMessage(101);
            LoginManager.doLogin(getApplicationContext(), requestParams, userPicture, uiUpdateListener);
        }
    }

    private final UiUpdateListener uiUpdateListener = new UiUpdateListener() {
        @Override
        public void OnUpdateUI(Object... object) {
            isService = false;
            progressDialogHandler.sendEmptyMessage(102);
            LoginResponse loginResponse = (LoginResponse) object[0];
            String message = loginResponse.getMessage();
            if (!loginResponse.isError()) {
                finish();
                startActivity(new Intent(context, HomeActivity.class));
            } else if (loginResponse.getError_code() == AppConstant.EMAIL_NOT_EXIST) {
                finish();
                Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                Intent intent = new Intent(context, SignupActivity.class);
                intent.putExtra(AppConstant.SIGNUP_NAME_EXTRA, userName);
                intent.putExtra(AppConstant.SIGNUP_EMAIL_EXTRA, userEmail);
                intent.putExtra(AppConstant.SIGNUP_TYPE_EXTRA, userType);
                intent.putExtra(AppConstant.SIGNUP_PICTURE_EXTRA, userPicture);
                startActivity(intent);
            } else if (loginResponse.getError_code() == AppConstant.MOBILE_NOT_VERIFIED) {
                finish();
                Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                Intent intent = new Intent(context, VerifyOtpActivity.class);
                intent.putExtra(AppConstant.SIGNUP_EMAIL_EXTRA, userEmail);
                intent.putExtra(AppConstant.SIGNUP_TYPE_EXTRA, userType);
                intent.putExtra(AppConstant.SIGNUP_PICTURE_EXTRA, userPicture);
                startActivity(intent);
            } else {
                showAlert(context, getResources().getString(R.string.alert), message, getResources().getString(R.string.ok), null, null, null);
            }
        }

        @Override
        public void OnFailure(String errorMessage) {
            isService = false;
            progressDialogHandler.sendEmptyMessage(102);
            showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
        }
    };
}
