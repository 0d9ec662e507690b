package in.evdaza.dealer;


import app.zenmevo.LoginClickListener;
import app.zenmevo.NotificationCallbacks;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import utils.AppUtils;

/**
 * Login screen. A stored login state of 1 sends the user straight to HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Used by the login button. The register and forgot links use 1 and 2.
     */
    public static final int initialFlag = 0;

    /**
     * Fields
     */
    public EditText emailField;

    public EditText passwordField;

    public ProgressDialog progressDialog;

    public Button loginButton;

    public View rootView;

    public TextView registerLink;

    public TextView forgotLink;

    public String deviceToken;

    public String email;

    public String password;

    /**
     * Exit state - set after the first back press
     */
    public boolean exitPending = false;


    /**
     * Helper
     */
    public final AppUtils connectivityHelper = new AppUtils(2);

    /**
     * Permission launcher
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission()
            , new NotificationCallbacks(LoginActivity.this)
    );

    /**
     * @see onCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorDark));

        // Initialize views
        this.emailField = findViewById(R.id.inpUserId);
        this.passwordField = findViewById(R.id.inpPassword);
        this.loginButton = findViewById(R.id.btnLogin);
        this.rootView = findViewById(R.id.login_root);

        // FCM notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // ask notify. permission
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
        else {
            // Below Android 13 no notification prompt is needed, so the token is requested at
            // once. On 13 and later, the launcher asks for POST_NOTIFICATIONS first.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new NotificationCallbacks(LoginActivity.this));
        }

        // If the login state is set true - redirect to home activity
        if(PrefsHelper.getLoginState(getApplicationContext()) == 1){
            // NEW_TASK with CLEAR_TASK leaves nothing behind HomeActivity on the back stack.
            Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // finish() does not stop onCreate, so the listeners below are still attached.
            finish();
            startActivity(homeIntent);
        }

        this.loginButton.setOnClickListener(new LoginClickListener(this, initialFlag));

        // Register link click
        this.registerLink = findViewById(R.id.textRegister);
        this.registerLink.setOnClickListener(new LoginClickListener(this, 1));

        // Forgot pwd link click
        this.forgotLink = findViewById(R.id.textForgotPwd);
        this.forgotLink.setOnClickListener(new LoginClickListener(this, 2));
    }//onCreate end


    /**
     * Called when the back btn is clicked
     */
    @Override
    public final void onBackPressed() {
        // Exiting takes two presses. The first press only sets exitPending and shows a toast; a
        // press while it is still true exits.
        if (this.exitPending) {
            super.onBackPressed();
        }
        else {
            // Set the login exit status flag true
            this.exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The reset is posted after 2000 ms on a Handler made here, not on a field.
            new Handler().postDelayed(() -> exitPending = false, 2000);
        }
    }

}
