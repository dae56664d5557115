// Stand-in for the Facebook and Google sign-in SDKs, which are not served here: a plain account
// prompt (name and email) whose answer is handed back as the signed-in profile.
package com.selbebex.carsangam.stub;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for the account of the given provider ("Facebook" or "Google"). The fields carry the tags
 * "name" and "email". OK with an email hands the profile to the callback (the picture URL is
 * empty); Cancel, or an empty email, signs in nobody.
 */
public class SignInPrompt {

    public interface Callback {
        void onSignedIn(String name, String email, String pictureUrl);
    }

    public static AlertDialog show(Context context, String provider, final Callback callback) {
        final EditText name = new EditText(context);
        name.setHint("Name");
        name.setTag("name");
        final EditText email = new EditText(context);
        email.setHint("Email");
        email.setTag("email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(email);
        return new AlertDialog.Builder(context)
                .setTitle(provider + " account")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(email.getText()))
                            callback.onSignedIn(name.getText().toString().trim(), email.getText().toString().trim(), "");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
