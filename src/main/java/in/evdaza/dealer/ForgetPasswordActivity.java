/*
 * First step of a password reset, where the user enters an email and taps reset. onCreate clears
 * the temporary user id, API key and OTP code keys that FpassOTPVerify and
 * CreateNewPasswordActivity read later. It sends a user who is already logged in to HomeActivity.
 * It wires the reset button and the login link to ForgetPasswordClickHandler in modes 0 and 1.
 */
package in.evdaza.dealer;

import app.zenmevo.ForgetPasswordClickHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import utils.AppUtils;

public class ForgetPasswordActivity extends AppCompatActivity {
    public View rootView;
    public ProgressDialog progressDialog;
    public EditText emailInput;
    public String email;

    // connection detector class
    public final AppUtils connectionHelper = new AppUtils(2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));

        emailInput = findViewById(R.id.input_email);
        Button resetButton = findViewById(R.id.reset_button);
        rootView = findViewById(R.id.forget_progress_container);


        // Remove temp prefs values
        PrefsHelper.remove(getApplicationContext(), "tmp_userid");
        // Clearing all three keys on entry means a restarted reset can't reuse an id, key or code
        // left over from an earlier attempt.
        PrefsHelper.remove(getApplicationContext(), "tmp_apikey");
        PrefsHelper.remove(getApplicationContext(), "tmp_otpcode");


        // Login state
        int loginState = PrefsHelper.getLoginState(getApplicationContext());

        if (loginState == 1) {
            Intent homeIntent = new Intent(ForgetPasswordActivity.this, HomeActivity.class);
            // Clearing all the Activities and creating new one
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // No return follows, so the listeners below are still attached. Because finish() is
            // called in onCreate, onStart and onResume don't run.
            finish();
            startActivity(homeIntent);
        }

        // Reset button click event
        resetButton.setOnClickListener(new ForgetPasswordClickHandler(this, 0));



        TextView loginText = findViewById(R.id.login_link);
        // Mode 1 of the same handler class serves the login link.
        loginText.setOnClickListener(new ForgetPasswordClickHandler(this, 1));


    }//end oncreate
}//end class
