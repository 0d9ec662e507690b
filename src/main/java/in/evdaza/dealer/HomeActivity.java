/*
 * Main dashboard for a logged-in dealer. onCreate first sends anyone with login state 0 to
 * LoginActivity after clearing the session. Otherwise it sets up the toolbar, the floating button,
 * the navigation drawer with the stored name and email in its header, the rating stars, and the
 * count and amount views. When a network is present it then starts an ApiTask with code 11. Drawer
 * items open the other dealer screens and the toolbar action opens NotificationActivity. Back
 * closes an open drawer before the two-press exit check, and onResume clears the checkable state
 * of the drawer items.
 */
package in.evdaza.dealer;


import app.zenmevo.ApiTask;
import app.zenmevo.HomeClickHandler;


import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import utils.AppUtils;

public class HomeActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
    public ProgressDialog progressDialog;
    public final AppUtils connectionHelper = new AppUtils(2);

    public boolean exitPending = false;
    public Button logoutButton;

    public View rootView;
    public ProgressBar progressView;

    //declare for api
    public String apiKey;
    public int userId;

    public ImageView star1, star2, star3, star4, star5;
    public TextView bookingsCountView, reviewsCountView, bikesCountView, blockedCountView, incentiveView, salesView;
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
            // The session is cleared before LoginActivity starts in a new task that replaces this
            // one.
            PrefsHelper.clearSession(getApplicationContext());

            // Move user to next form
            Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(loginIntent);
            // The return is required, because the rest of onCreate would otherwise look up and use
            // views. Since finish() was called inside onCreate, Android skips onStart and
            // onResume, so onResume never reaches navigationView while it is still null.
            return;
        }


        // material design toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Mode 0 of HomeClickHandler serves the floating button and mode 1 serves the logout
        // button; both receive this activity.
        fab.setOnClickListener(new HomeClickHandler(this, 0));



        // material design drawer navigation menu
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The toggle ties the toolbar's navigation icon to the drawer. Registering it as a drawer
        // listener keeps the icon in step as the drawer slides.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);

        // sync the drawer indicator with the current drawer state
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // findviews
        rootView = findViewById(R.id.activity_home_container);
        progressView = findViewById(R.id.home_progressbar);

        // Index 0 is the NavigationView's first header view. The name and email shown there come
        // from preferences, so they appear even offline.
        View headerContainer = navigationView.getHeaderView(0);
        headerName = (TextView) headerContainer.findViewById(R.id.header_name);
        headerName.setText(PrefsHelper.getString(getApplicationContext(), "name"));

        headerEmail = (TextView) headerContainer.findViewById(R.id.header_email);
        headerEmail.setText(PrefsHelper.getString(getApplicationContext(), "email"));

        logoutButton = findViewById(R.id.logout_button);

        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);


        bookingsCountView = findViewById(R.id.booking_count);
        reviewsCountView = findViewById(R.id.reviews_count);
        bikesCountView = findViewById(R.id.bikes_count);
        blockedCountView = findViewById(R.id.blocked_count);

        incentiveView =  findViewById(R.id.incentive_amount);
        salesView =  findViewById(R.id.sales_amount);

        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            connectionHelper.showMessage(rootView, "Please Check Internet Connection!");
        }
        else
        {
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
            // userId and apiKey are set just before, so they hold values when the task receives
            // this activity.
            ApiTask dealerApiTask = new ApiTask(11, HomeActivity.this);
            dealerApiTask.execute("");
        }//else




        // block-a-vehicle event
        logoutButton.setOnClickListener(new HomeClickHandler(this, 1));

    }//end oncreate


    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // An open drawer is closed on Back before the exit logic is reached, so a Back press never
        // arms the exit while the drawer is showing.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {

            if (exitPending) {
                super.onBackPressed();
            }
            else {
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // The no-argument Handler uses the main thread's looper, so the flag resets there
                // 2000 ms later; a second Back inside that window calls super and leaves.
                new Handler().postDelayed(() -> exitPending = false, 2000);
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

        // Items other than action_settings go to the superclass and keep its default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Each drawer id picks a target screen; any id not matched below falls through to
        // ChangePasswordActivity.
        if (id == R.id.nav_account) {
            intent = new Intent(HomeActivity.this, AccountActivity.class);
        } else if (id == R.id.nav_company) {
            intent = new Intent(HomeActivity.this, CompanyActivity.class);
        } else if (id == R.id.nav_bookings) {
            intent = new Intent(HomeActivity.this, CustomerBookingsActivity.class);
        } else if (id == R.id.nav_reviews) {
            intent = new Intent(HomeActivity.this, CustomerReviewsActivity.class);
        } else if (id == R.id.nav_incentives) {
            intent = new Intent(HomeActivity.this, IncentivesActivity.class);
        } else if (id == R.id.nav_payments) {
            intent = new Intent(HomeActivity.this, EvdazaPaysActivity.class);
        } else if (id == R.id.nav_bikes || id == R.id.nav_cars || id == R.id.nav_furnitures || id == R.id.nav_bicycles) {
            // "protypid" 0-3: bikes, cars, furnitures, bicycles
            intent = new Intent(HomeActivity.this, MyBikesActivity.class);
            // protypid is passed as a String, so nav_cars gives "1", and a receiver must read it
            // as a string extra, not an int.
            intent.putExtra("protypid", id == R.id.nav_bikes ? "0" : id == R.id.nav_cars ? "1" : id == R.id.nav_furnitures ? "2" : "3");
        } else if (id == R.id.nav_blocked) {
            intent = new Intent(HomeActivity.this, BlockedBikesActivity.class);
        } else if (id == R.id.nav_block) {
            intent = new Intent(HomeActivity.this, BlockABikeActivity.class);
        } else {
            intent = new Intent(HomeActivity.this, ChangePasswordActivity.class);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is shut before the next screen starts, so it is closed when the user comes
        // back.
        drawer.closeDrawer(GravityCompat.START);
        startActivity(intent);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // uncheck the all menu item in drawer on resume of this activity
        int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            // setCheckable(false) on every item removes the highlight from the item picked last,
            // so on return no screen looks selected.
            navigationView.getMenu().getItem(i).setCheckable(false);
        }

        // The network is checked on every resume, including the first one right after onCreate,
        // but only to show the message; no data is reloaded here.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            connectionHelper.showMessage(rootView, "Please Check Internet Connection!");
        }

    }//end resume
}
