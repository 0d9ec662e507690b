/*
 * Shows the signed-in dealer's account details. onCreate binds the views and then, if a network is
 * available, loads the credentials and starts ApiTask 0 with this activity. The views and
 * credentials are public fields so that the task can read the credentials and fill the views; the
 * progress views are bound here as well.
 */
package in.evdaza.dealer;

import app.zenmevo.ApiTask;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import prefs.PrefsHelper;
import utils.AppUtils;

/**
 * The dealer's account information with photo (ApiTask 0).
 */
public class AccountActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public View rootView;
    public ProgressBar progressView;
    public ScrollView contentView;
    public ImageView photoView;
    public TextView accountIdView, nameView, emailView, mobileView, usernameView, joinDateView;
    public String apiKey;
    public int userId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        rootView = findViewById(R.id.account_container);
        progressView = findViewById(R.id.progressbar);
        contentView = findViewById(R.id.scroll_container);
        photoView = findViewById(R.id.account_photo);
        accountIdView = findViewById(R.id.account_id);
        nameView = findViewById(R.id.account_name);
        emailView = findViewById(R.id.account_email);
        mobileView = findViewById(R.id.account_mobile);
        usernameView = findViewById(R.id.account_username);
        joinDateView = findViewById(R.id.account_join_date);

        // Offline, only a message is shown: no request starts, and userId and apiKey keep their
        // defaults of 0 and null.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(rootView, "Please Check Internet Connection!");
        } else {
            // The credentials are stored before execute so that the task finds them set.
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
            new ApiTask(0, AccountActivity.this).execute("");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow goes back; true is returned for every item, marking each one
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
