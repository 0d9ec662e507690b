/*
 * Builds the change-password form: a toolbar with an up arrow, a white status bar, and three
 * password fields with a submit button. When the network is available, it reads the user id and
 * api key from preferences. The button is given a ClickHandler in mode 0 holding this activity,
 * whose public fields expose the three inputs, rootView and progressDialog. The handler is
 * attached even when offline, and in that case userId and apiKey keep their defaults, 0 and null.
 */
package in.evdaza.dealer;

import androidx.appcompat.app.ActionBar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.zenmevo.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import java.util.Objects;

import utils.AppUtils;

public class ChangePasswordActivity extends AppCompatActivity {
    public final AppUtils networkChecker = new AppUtils(2);
    public View rootView;
    public ProgressDialog progressDialog;
    public EditText oldPasswordField, newPasswordField, confirmPasswordField;
    public Button submitButton;
    public int userId;
    public String apiKey;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        Window window = ChangePasswordActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        rootView = findViewById(R.id.changePasswordRootView);
        oldPasswordField = findViewById(R.id.oldPasswordET);
        newPasswordField = findViewById(R.id.newPasswordET);
        confirmPasswordField = findViewById(R.id.confirmPasswordET);
        submitButton = findViewById(R.id.submitPasswordButton);

        if (!AppUtils.isNetworkAvailable(ChangePasswordActivity.this.getApplicationContext())) {
            networkChecker.showMessage(rootView, "Please Check Internet Connection!");
        } else {
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
        }
        // The listener is attached after the fields are found and after userId and apiKey are
        // read, so the handler sees them already set.
        submitButton.setOnClickListener(new ClickHandler(0,ChangePasswordActivity.this));
    }
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // true is returned for every menu item. Only the up arrow triggers onBackPressed.
        return true;
    }
}
