/*
 * Screen for entering and confirming a new password during a reset. A ClickHandler in mode 1,
 * given this activity, handles the submit button's click. The user id and API key come from the
 * temporary preference keys that ForgetPasswordActivity clears when a reset starts. A user who is
 * already logged in is sent to HomeActivity instead.
 */
package in.evdaza.dealer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.zenmevo.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import utils.AppUtils;

public class CreateNewPasswordActivity extends AppCompatActivity {
    public View rootView;
    public ProgressDialog progressDialog;
    public Button submitButton;
    public EditText passwordInput, confirmPasswordInput;
    public String userId, apiKey;

    public final AppUtils connectionHelper = new AppUtils(2);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_password);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));

        passwordInput = findViewById(R.id.input_password);
        confirmPasswordInput = findViewById(R.id.input_confirm_password);
        submitButton = findViewById(R.id.submit_button);
        rootView = findViewById(R.id.progress_container);
        submitButton.setOnClickListener(new ClickHandler(1, this));

        userId = PrefsHelper.getString(getApplicationContext(), "tmp_userid");
        apiKey = PrefsHelper.getString(getApplicationContext(), "tmp_apikey");


        // Login state
        int loginState = PrefsHelper.getLoginState(getApplicationContext());

        // Login state 1 means a session is active. Calling finish() inside onCreate makes Android
        // skip onStart and onResume. The two flags start HomeActivity in a fresh task, so Back
        // can't return here.
        if (loginState == 1) {
            Intent homeIntent = new Intent(CreateNewPasswordActivity.this, HomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(homeIntent);
        }


    }//end oncreate
}
