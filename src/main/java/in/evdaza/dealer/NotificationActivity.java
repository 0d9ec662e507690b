/*
 * onCreate sets up the toolbar with an up arrow and the dark status bar, then finds the progress
 * bar, scroll view and empty-state views. It starts a single load only when a network is
 * available, reading the user id and API key just before. With no network it shows a message and
 * loads nothing, and this class has no path that tries again.
 */
package in.evdaza.dealer;

import app.zenmevo.ApiTask;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import java.util.Objects;

import utils.AppUtils;

/**
 * Notifications screen. The activity passes itself to ApiTask with code 15.
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Fields
     */
    public View rootView;

    public ProgressBar progressView;

    public ScrollView contentView;

    public ProgressDialog progressDialog;

    public int userId;

    public String apiKey;

    public LinearLayout emptyView;

    public TextView emptyText;

    /**
     * Helper
     */
    public final AppUtils connectivityHelper = new AppUtils(2);


    /**
     * @see onCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorDark));

        this.rootView = findViewById(R.id.root_view_earnings);
        this.progressView = findViewById(R.id.progressBar);
        this.contentView = findViewById(R.id.scrollView);
        this.emptyView = findViewById(R.id.ll_details);
        this.emptyText = findViewById(R.id.empty_text_details);

        // When this branch is taken, userId and apiKey stay at 0 and null.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(this.rootView, "Please Check Internet Connection!");
        }
        else{
            this.userId = PrefsHelper.getUserId(getApplicationContext());
            this.apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");

            new ApiTask(15, NotificationActivity.this).execute("");
        }

    }


    /**
     * Every menu item returns true; only the up arrow acts, by going back.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:{
                onBackPressed();
                break;
            }
        }

        return true;
    }

}
