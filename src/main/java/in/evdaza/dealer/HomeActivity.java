package in.evdaza.dealer;

import callbacks.ResetExitRunnable;

import app.zenmevo.DealerApiTask2;
import app.zenmevo.HomeClickHandler;

import navigation.OnNavigationItemSelectedListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import base.DrawerHelper;
import base.ActivityRef;
import base.ToggleDelegate;

import prefs.PrefsHelper;

import utils.AppUtils;

public class HomeActivity extends ActivityRef  implements OnNavigationItemSelectedListener {
    public ProgressDialog progressDialog;
    public final AppUtils connectionHelper = new AppUtils(2);

    public boolean exitPending = false;
    public Button logoutButton;

    public View rootView;
    public ProgressBar progressBar;

    //declare for api
    public String apiKey;
    public int userId;

    public ImageView bannerImage, bookingsIcon, reviewsIcon, enquiryIcon, checkInIcon;
    public TextView bookingsCount, reviewsCount, enquiriesCount, checkInCount, pendingCount, earningsText;
    public NavigationView navigationView;

    public TextView headerName;
    public TextView headerEmail;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        setTitle("Dealer Hub");

        // Login status
        if (PrefsHelper.getLoginState(getApplicationContext()) == 0) {
            PrefsHelper.clearPrefs(getApplicationContext());

            // Move user to next form
            Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(loginIntent);

        }


        // material design toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new HomeClickHandler(this, 0));



        // material design drawer navigation menu
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        DrawerHelper toggle = new DrawerHelper(this, drawer, toolbar);

        drawer.addDrawerListener(toggle);

        // sync the drawer indicator with the current drawer state
        DrawerLayout toggleDrawer = toggle.drawerLayout;
        toggle.setPosition(toggleDrawer.isDrawerOpen(GravityCompat.START) ? 1.0F : 0.0F);
        int descriptionRes = toggleDrawer.isDrawerOpen(GravityCompat.START) ? toggle.closeDescriptionRes : toggle.openDescriptionRes;
        boolean warned = toggle.warnedMissingIcon;
        ToggleDelegate delegate = toggle.delegate;
        if (!warned && !delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.warnedMissingIcon = true;
        }
        delegate.setUpIndicator(toggle.upIndicator, descriptionRes);

        navigationView.setNavigationItemSelectedListener(this);

        // findviews
        rootView = findViewById(R.id.activity_home_container);
        progressBar = findViewById(R.id.home_progressbar);

        View headerContainer = navigationView.getHeaderView(0);
        headerName = (TextView) headerContainer.findViewById(R.id.header_name);
        headerName.setText(PrefsHelper.getString(getApplicationContext(), "name"));

        headerEmail = (TextView) headerContainer.findViewById(R.id.header_email);
        headerEmail.setText(PrefsHelper.getString(getApplicationContext(), "email"));

        logoutButton = findViewById(R.id.logout_button);

        bannerImage = findViewById(R.id.dealer_banner_image);
        bookingsIcon = findViewById(R.id.bookings_icon);
        reviewsIcon = findViewById(R.id.dealer_reviews_icon);
        enquiryIcon = findViewById(R.id.dealer_enquiry_icon);
        checkInIcon = findViewById(R.id.daily_checkin_icon);


        bookingsCount = findViewById(R.id.booking_count);
        reviewsCount = findViewById(R.id.reviews_count);
        enquiriesCount = findViewById(R.id.enquiries_count);
        checkInCount = findViewById(R.id.daily_checkin_count);

        pendingCount =  findViewById(R.id.pending_count);
        earningsText =  findViewById(R.id.earnings_text);

        if (!AppUtils.isOnline(getApplicationContext())) {
            connectionHelper.showSnackbar(rootView, "Please Check Internet Connection!");
        }
        else
        {
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
            DealerApiTask2 dealerApiTask = new DealerApiTask2(11, HomeActivity.this);
            dealerApiTask.execute("");
        }//else




        // logout event
        logoutButton.setOnClickListener(new HomeClickHandler(this, 1));

    }//end oncreate


    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {

            if (exitPending) {
                super.onBackPressed();
            }
            else {
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new ResetExitRunnable(4, this), 2000);
            }//else
        }//else
    }//backpressed


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }//end on create option


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // uncheck the all menu item in drawer on resume of this activity
        int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            navigationView.getMenu().getItem(i).setCheckable(false);
        }

        if (!AppUtils.isOnline(getApplicationContext())) {
            connectionHelper.showSnackbar(rootView, "Please Check Internet Connection!");
        }

    }//end resume
}
