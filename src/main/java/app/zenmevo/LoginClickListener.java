/*
 * Handles taps on the login screen, with action selecting the control: 0 is the sign-in button, 1
 * the registration link, and any other value the forgot-password link. Sign-in checks the network
 * and both fields, then shows a blocking progress dialog and hands off to ApiTask. The two links
 * turn black and open their screens.
 */
package app.zenmevo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import in.evdaza.dealer.ForgetPasswordActivity;
import in.evdaza.dealer.LoginActivity;
import in.evdaza.dealer.NewUserActivity;

import utils.AppUtils;

public final class LoginClickListener implements View.OnClickListener {

    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int action) {
        this.action = action;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        View messageView;
        String message;
        switch (this.action) {
            case 0:
                LoginActivity loginActivity = this.activity;
                // Without a network, nothing is read from the fields. Because the username is
                // checked first, two empty fields report only the missing username.
                if (AppUtils.isNetworkAvailable(loginActivity.getApplicationContext())) {
                    loginActivity.email = loginActivity.emailField.getText().toString();
                    loginActivity.password = loginActivity.passwordField.getText().toString();
                    if (loginActivity.email.equals("")) {
                        message = "Please enter username!";
                    } else {
                        if (!loginActivity.password.equals("")) {
                            // The dialog is stored on the activity and cannot be cancelled by the
                            // user, so it stays until it is dismissed in code.
                            ProgressDialog progressDialog = new ProgressDialog(loginActivity);
                            loginActivity.progressDialog = progressDialog;
                            progressDialog.setMessage("Validating...");
                            loginActivity.progressDialog.setCancelable(false);
                            loginActivity.progressDialog.show();
                            // The return skips the message step, which is reached only for a
                            // missing field or no network.
                            new ApiTask(13, loginActivity).execute("");
                            return;
                        }
                        message = "Please enter your password!";
                    }
                    loginActivity.connectivityHelper.getClass();
                    messageView = loginActivity.rootView;
                } else {
                    loginActivity.connectivityHelper.getClass();
                    messageView = loginActivity.rootView;
                    message = "Please Check Internet Connection!";
                }
                AppUtils.showMessage(messageView, message);
                return;
            case 1:
                LoginActivity loginActivity2 = this.activity;
                // The colour is changed before the new screen opens and is not reset here.
                loginActivity2.registerLink.setTextColor(Color.BLACK);
                loginActivity2.startActivity(new Intent(loginActivity2, NewUserActivity.class));
                return;
            default:
                LoginActivity loginActivity3 = this.activity;
                loginActivity3.forgotLink.setTextColor(Color.BLACK);
                loginActivity3.startActivity(new Intent(loginActivity3, ForgetPasswordActivity.class));
                return;
        }
    }
}
