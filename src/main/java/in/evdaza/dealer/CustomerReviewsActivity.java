/*
 * Shows the dealer's customer reviews. onCreate sets up the toolbar with an up arrow and a black
 * status bar, and stores the root, progress, scroll and empty-state views in public fields. When a
 * network is present it reads the user id and API key from preferences, then starts an ApiTask
 * with code 7 that is handed this activity. Offline it only shows a message on rootView. The up
 * arrow triggers the normal back action.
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

public class CustomerReviewsActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public final AppUtils connectionHelper = new AppUtils(2);

    public View rootView;
    //declare for api
    public String apiKey;
    public int userId;

    public ProgressBar progressView;
    public ScrollView contentView;
    public LinearLayout emptyView;
    public TextView emptyText;





    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reviews);


        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));


        rootView = findViewById(R.id.customer_reviews_container);
        progressView = findViewById(R.id.progressbar);
        contentView = findViewById(R.id.scroll_container);
        emptyView = findViewById(R.id.results);
        emptyText = findViewById(R.id.error_text);



        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            connectionHelper.showMessage(rootView, "Please Check Internet Connection!");
        }
        else
        {
            // Read before the task is built, so they hold values once the task has this activity;
            // offline they stay at 0 and null.
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
            ApiTask dealerApiTask = new ApiTask(7, CustomerReviewsActivity.this);
            dealerApiTask.execute("");
        }//else



    }//end oncreate


    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        if (id==android.R.id.home)
        {
            onBackPressed();
        }
        // true is returned for every item, home or not, so none falls through to the superclass.
        return true;
    }
}
