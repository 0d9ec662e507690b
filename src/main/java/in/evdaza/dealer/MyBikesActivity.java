/*
 * Lists the user's products of one type, chosen by the string extra protypid: onCreate titles the
 * screen from that type and, when a network is found, reads the user id and API key and starts
 * ApiTask with code 14 and this activity. Without a network only a message is shown and no load
 * starts.
 */
package in.evdaza.dealer;

import app.zenmevo.ApiTask;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import java.util.List;
import java.util.Objects;

import utils.AppUtils;

public class MyBikesActivity extends AppCompatActivity {

    /**
     * Fields
     */
    public View rootView;
    public ProgressBar progressView;
    public ScrollView contentView;
    public ProgressDialog progressDialog;

    public int userId;
    public String apiKey;
    public List bikeList = null;
    /**
     * Overwritten in onCreate by the protypid extra, so the initial value does not survive
     * onCreate.
     */
    public String productType = "0";

    public final AppUtils connectivityHelper = new AppUtils(2);




    /**
     * @see onCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bikes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        String title;
        // The launching intent must carry protypid: getStringExtra gives null for a missing extra,
        // and the equals call below then throws a NullPointerException.
        productType = getIntent().getStringExtra("protypid");

        // Types 0 to 3 each map to a title; any other string leaves the title unchanged.
        if(productType.equals("0")){
            title = "My Bikes";
            setTitle(title);
        } else if(productType.equals("1")){
            title = "My Cars";
            setTitle(title);
        } else if(productType.equals("2")){
            title = "My Furnitures";
            setTitle(title);
        } else if(productType.equals("3")){
            title = "My Bicycles";
            setTitle(title);
        }

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorDark));

        this.rootView = findViewById(R.id.bikes_cont);
        this.progressView = findViewById(R.id.progressBar);
        this.contentView = findViewById(R.id.scrollView);

        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(this.rootView, "Please Check Internet Connection!");
        }
        else{
            // Unlike the date-range screens, the user id and API key are read only when a network
            // is found; otherwise they stay 0 and null.
            this.userId = PrefsHelper.getUserId(getApplicationContext());
            this.apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");

            new ApiTask(14, MyBikesActivity.this).execute("");
        }
    }



    /**
     * @see onOptionsItemSelected
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true; only the up arrow acts, by going back.
        switch (item.getItemId()){
            case android.R.id.home:{
                onBackPressed();
                break;
            }
        }

        return true;
    }



}
