/*
 * Startup screen that checks the app version and then routes to the next activity. onCreate points
 * the shared PrefsHelper.prefs at the EvdazaDlrPre file and looks for a latest version number
 * cached under a key holding today's date; with none it starts DealerApiTask with code 1,
 * otherwise it calls checkAppVersion. checkAppVersion may show a blocking update dialog and then
 * posts a StartupRunnable on the handler after one second. routeToNextScreen either sends a
 * changed FCM id through DealerApiTask with code 0, or picks the daily check-in, a notification
 * target or the home screen and finishes this activity.
 */
package in.evdaza.dealer;

import app.zenmevo.TokenResultCallback;

import app.zenmevo.StartupRunnable;
import app.zenmevo.DealerApiTask;

import app.zenmevo.DialogClickHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import utils.AppUtils;

public class StartActivity extends AppCompatActivity {


    /**
     * Exit state - set after the first back press
     */
    public boolean exitPending = false;


    /**
     * Helper
     */
    public final AppUtils connectivityHelper = new AppUtils(2);

    /**
     * Helpers
     */
    public final Handler handler = new Handler();

    /**
     * Cleared in checkAppVersion when the installed build is older than latestVersionCode, before
     * the delayed StartupRunnable is posted; nothing in this class sets it back to true.
     */
    public boolean allowNavigation = true;

    /**
     * Compared with the stored fcm_reg_id in routeToNextScreen: an empty string skips sending,
     * while null counts as a new id.
     */
    public String fcmRegId;

    public int userId;

    public String apiKey;


    /**
     * Permission launcher
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission()
            , new TokenResultCallback(StartActivity.this)
    );

    /**
     * Latest version info
     */
    public int latestVersionCode = 21;
    /**
     * Stays 0 until checkAppVersion reads the package; latestVersionCode above starts at 21 and is
     * replaced in onCreate when a cached number exists.
     */
    public int installedVersionCode = 0;

    /**
     * Zero flag
     */
    public static final int zeroFlag = 0;



    /**
     * @see onCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Log.i("hasActionTypeNotify", "Called");

        // PrefsHelper.prefs is static, so later reads through that field anywhere see the file set
        // here.
        PrefsHelper.prefs = this.getApplicationContext().getSharedPreferences("EvdazaDlrPre", Context.MODE_PRIVATE);

        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The key carries today's date, so a cached version is used only on the day it was stored;
        // the next day onCreate finds no value and starts DealerApiTask again.
        String appLtstVerInfoKey = "appLatestVersionNo" + formatter.format(today);
        int latestAppVersionNo = 0;

        if (PrefsHelper.prefs.contains(appLtstVerInfoKey)){
            // The value is stored as a string and parsed, so it must be numeric or parseInt
            // throws; a stored 0 takes the same path as a missing entry.
            latestAppVersionNo = Integer.parseInt(PrefsHelper.prefs.getString(appLtstVerInfoKey, "0"));
        }

        if (latestAppVersionNo == 0){
            // get latest app version no
            new DealerApiTask(StartActivity.this, 1).execute("");
        }
        else {
            // use the stored latest app version no
            this.latestVersionCode = latestAppVersionNo;
            Log.i("hasActionTypeNotify", "Processto");
            checkAppVersion();
        }
    }



    /**
     * Check app version
     */
    public final void checkAppVersion(){
        try {
            PackageInfo pInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), zeroFlag);
            // versionCode is the int build number; with latestVersionCode 21, an installed 20
            // shows the dialog and an installed 21 or 22 does not.
            installedVersionCode = pInfo.versionCode;

            // An install older than latestVersionCode blocks navigation; one as new or newer (an
            // update made on a day whose older latest version is cached) goes on. The dialog
            // cannot be cancelled.
            if (installedVersionCode < latestVersionCode){
                allowNavigation = false;

                // Show alert
                AlertDialog alertDialog = new AlertDialog.Builder(StartActivity.this).create();
                alertDialog.setTitle("New Update");
                alertDialog.setMessage("Your app is out of date, please download the new version to continue use.");
                alertDialog.setCancelable(false);
                // With setCancelable(false) blocking back and outside taps, this button, handled
                // by DialogClickHandler with code 2, is the dialog's one action.
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "UPDATE NOW", new DialogClickHandler(2, this));

                alertDialog.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException only prints its trace; the runnable below is still posted.
            e.printStackTrace();
        }

        // Posted on the handler field even while the update dialog is showing; onDestroy removes
        // it if the activity goes away within the second.
        this.handler.postDelayed(new StartupRunnable(this, 0), 1000);
    }



    /**
     * Go to new screen
     */
    public final void routeToNextScreen(){
        Intent registerIntent;
        String fcmLastStoredVal = PrefsHelper.getString(getApplicationContext(), "fcm_reg_id");

        // Objects.equals accepts a null fcmRegId: null differs from the empty string and from the
        // stored value, so it enters this branch like a fresh id. An empty id, or one equal to the
        // stored value, goes to routing instead.
        if (!Objects.equals(this.fcmRegId, "") && !fcmLastStoredVal.equals(this.fcmRegId)){
            if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                // Without a network this path only shows a toast; no activity starts and this
                // screen stays open.
                Toast.makeText(StartActivity.this, "Please Check Internet Connection!",
                        Toast.LENGTH_SHORT).show();
            }
            else {
                this.userId = PrefsHelper.getUserId(getApplicationContext());
                this.apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");

                // userId and apiKey are set as public fields before the task starts with this
                // activity; no routing happens in this method on this path.
                new DealerApiTask(StartActivity.this, 0).execute("");
            }
        }
        else {
            this.userId = PrefsHelper.getUserId(getApplicationContext());
            int isDailyCheckedIn = PrefsHelper.getCheckInStatus(getApplicationContext(), this.userId);

            // Whether the daily checkin is required for this user (defaults to required)
            PrefsHelper.prefs = getApplicationContext().getSharedPreferences("EvdazaDlrPre", Context.MODE_PRIVATE);
            String checkInReqdKey = "dailycheckinRequiredU" + this.userId;
            // A missing key and the getInt default both give 1, so check-in counts as required
            // unless a value is stored for this user; for user 42 the key is
            // dailycheckinRequiredU42.
            int dailyCheckInReqd = PrefsHelper.prefs.contains(checkInReqdKey) ? PrefsHelper.prefs.getInt(checkInReqdKey, 1) : 1;

            // If daily checkin is required and not done go to daily checkin
            if ((isDailyCheckedIn == 0) && (dailyCheckInReqd == 1)){
                registerIntent = new Intent(this, DailyCheckInActivity.class);
                registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // Open the screen requested by the notification
            else if (getIntent().hasExtra("actionType")) {
                // String.valueOf turns a null string extra into the text null instead of throwing,
                // so a non-string actionType falls to the home branch; actionVal1 and actionVal2
                // are read the same way.
                String actionType = String.valueOf(Objects.requireNonNull(getIntent().getExtras()).getString("actionType"));
                Log.i("hasActionTypeNotify", actionType);
                if(actionType.equals("booking")){
                    Log.i("hasEnteredBookingNotify", "Yes");
                    registerIntent = new Intent(this, ViewBookingDetailsActivity.class);
                    String booking_id_str = String.valueOf(Objects.requireNonNull(getIntent().getExtras()).getString("actionVal1"));
                    Log.i("hasExtraBookingId", booking_id_str);
                    String product_id_str = String.valueOf(Objects.requireNonNull(getIntent().getExtras()).getString("actionVal2"));
                    Log.i("hasExtraProductId", product_id_str);
                    // The booking screen gets no NEW_TASK or CLEAR_TASK flags, unlike the home
                    // targets; this activity still finishes below.
                    registerIntent.putExtra("booking_id", booking_id_str);
                    registerIntent.putExtra("product_id", product_id_str);
                } else if(actionType.equals("dailycheckin")){
                    Log.i("hasEnterDailyChkinNty", "Yes");
                    registerIntent = new Intent(this, DailyCheckInActivity.class);
                    // This case starts, finishes and returns on its own, skipping the shared
                    // finish and start below, and adds no task flags.
                    this.startActivity(registerIntent);
                    this.finish();
                    return;
                }
                else {
                    Log.i("hasEnterElseHomeNty", "Yes");
                    // Any other action value, including the text null, opens home with the same
                    // two extras and a cleared task.
                    registerIntent = new Intent(this, HomeActivity.class);
                    String booking_id_str = String.valueOf(Objects.requireNonNull(getIntent().getExtras()).getString("actionVal1"));
                    Log.i("hasExtraBookingId", booking_id_str);
                    String product_id_str = String.valueOf(Objects.requireNonNull(getIntent().getExtras()).getString("actionVal2"));
                    Log.i("hasExtraProductId", product_id_str);
                    registerIntent.putExtra("booking_id", booking_id_str);
                    registerIntent.putExtra("product_id", product_id_str);
                    registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }
            else {
                Log.i("hasEnterEls2HomeNty", "Yes");

                registerIntent = new Intent(this, HomeActivity.class);
                registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            // finish comes before startActivity; the intent is still started from this activity.
            finish();
            this.startActivity(registerIntent);
        }
    }



    /**
     * Handler method for backpres.
     */
    @Override
    public final void onBackPressed() {
        // The first press only sets exitPending and shows a toast; a second press while it is
        // still set runs the normal back handling.
        if (this.exitPending) {
            super.onBackPressed();
        }
        else {
            this.exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Posted on a new Handler rather than the handler field, so onDestroy does not cancel
            // it; StartupRunnable gets code 1 here and code 0 in checkAppVersion.
            new Handler().postDelayed(new StartupRunnable(this, 1), 2000);
        }

    }


    /**
     * @see onDestroy
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on the handler field, cancelling
        // the one-second StartupRunnable if it has not run yet.
        this.handler.removeCallbacksAndMessages(null);
    }

}
