/*
 * Sets up the blocked-bikes screen with a toolbar up arrow and a white status bar, and finds the
 * root, progress and content views. When the network is available, it reads the user id and api
 * key from preferences and then starts ApiTask with this activity. Otherwise it shows a connection
 * message and starts nothing. The up arrow goes through onBackPressed.
 */
package in.evdaza.dealer;

import androidx.appcompat.app.ActionBar;

import app.zenmevo.ApiTask;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import java.util.List;
import java.util.Objects;

import utils.AppUtils;

/**
 * Screen listing blocked bikes. The list is loaded by ApiTask in mode 2.
 */
public class BlockedBikesActivity extends AppCompatActivity {
    public final AppUtils networkChecker = new AppUtils(2);
    public View rootView;
    public ProgressDialog progressDialog;
    public String apiKey;
    public int userId;
    /**
     * Starts as null, so any reader must handle the case where no list has been stored.
     */
    public List bikeList = null;
    public ProgressBar progressView;
    public ScrollView contentView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_bikes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        Window window = BlockedBikesActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        rootView = findViewById(R.id.blockedBikesRootView);
        progressView = findViewById(R.id.progressBar );
        contentView = findViewById(R.id.blockView);

        if (!AppUtils.isNetworkAvailable(BlockedBikesActivity.this.getApplicationContext())) {
            networkChecker.showMessage(rootView, "Please Check Internet Connection!");
        } else {
            // userId and apiKey are filled only on this branch, before the task starts. Offline
            // they keep their defaults, 0 and null.
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
            ApiTask task= new ApiTask(2,BlockedBikesActivity.this);
            task.execute("");
        }
    }
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // true is returned for every menu item, not only the up arrow.
        return true;
    }
}
