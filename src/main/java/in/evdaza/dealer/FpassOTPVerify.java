/*
 * OTP step of a password reset. onCreate stores the OTP input, verify and resend controls, timer
 * and error text, and starts an OtpCountDownTimer given this activity. It reads the temporary user
 * id, API key and OTP code saved under the tmp_ keys, which ForgetPasswordActivity clears on
 * entry. A logged-in user is redirected to HomeActivity; otherwise verify and resend clicks go to
 * OtpClickHandler in modes 0 and 1.
 */
package in.evdaza.dealer;

import app.zenmevo.OtpClickHandler;
import app.zenmevo.OtpCountDownTimer;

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

public class FpassOTPVerify extends AppCompatActivity {

    public View rootView;
    public ProgressDialog progressDialog;
    public EditText otpInput;
    public String userId, apiKey, otpCode;
    public TextView timerText, resendButton, errorText;
    public Button verifyButton;

    /**
     * A static final constant fixed at 0 and shared by all instances.
     */
    public static final int otpRetryCount = 0;

    // connection detector class
    public final AppUtils connectionHelper = new AppUtils(2);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpass_otpactivity);


        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));



        otpInput = findViewById(R.id.input_otp);
        verifyButton = findViewById(R.id.verify_button);
        resendButton = findViewById(R.id.resend_button);
        timerText = findViewById(R.id.timer_view);
        errorText = findViewById(R.id.otp_error_text);

        rootView = findViewById(R.id.otp_progress_container);

        // The timer starts before the stored values are read and before the login check, so it
        // also starts on the path that then finishes the activity.
        new OtpCountDownTimer(FpassOTPVerify.this).start();
        userId = PrefsHelper.getString(getApplicationContext(), "tmp_userid");
        apiKey = PrefsHelper.getString(getApplicationContext(), "tmp_apikey");
        otpCode = PrefsHelper.getString(getApplicationContext(), "tmp_otpcode");


        // Login state
        int loginState = PrefsHelper.getLoginState(getApplicationContext());

        // Login state 1 means a session exists. The two flags replace the task with HomeActivity,
        // so Back can't return here.
        if (loginState == 1) {
            Intent homeIntent = new Intent(FpassOTPVerify.this, HomeActivity.class);
            // Clearing all the Activities and creating new one
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(homeIntent);
        }

        verifyButton.setOnClickListener(new OtpClickHandler(this, 0));


        resendButton.setOnClickListener(new OtpClickHandler(this, 1));


    }//end onCreate



}//end class
