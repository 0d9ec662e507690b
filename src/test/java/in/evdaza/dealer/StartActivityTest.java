/*
 * Drives StartActivity under Robolectric through each launch decision. These are the once-a-day
 * latest-version check and its blocking update dialog, the routing of a signed-in dealer to the
 * daily check-in, home or a notification's booking, the device-token update and its error answers,
 * and the double-back exit. Each test sets prefs, system properties, permissions or network state
 * before start(...). It then reads what the activity left behind: the next started intent, the
 * latest toast or dialog, cached prefs and the server's dealer record. The version and check-in
 * keys both embed today's dd-MM-yyyy date.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import prefs.PrefsHelper;

/** Job 1: StartActivity, the launcher, against the stand-in dealer API. */
public class StartActivityTest extends DealerTestBase {

    /**
     * Computed once when the class loads, in the dd-MM-yyyy form that the version and check-in
     * preference keys use.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    /**
     * The key changes with the day, so a latest version cached today is not found under another
     * day's key.
     */
    private static final String VERSION_KEY = "appLatestVersionNo" + TODAY;

    /** The job: a signed-in dealer whose device token changed is registered with it, then routed on. */
    @Test
    public void signedInStartUpdatesTheChangedTokenThenRoutes() {
        signIn(1);
        start(StartActivity.class);
        // Dealer 1 has no check-in recorded for today, so the start ends on the daily check-in
        // rather than home.
        assertEquals(DailyCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", PrefsHelper.getString(app, VERSION_KEY));
        // There is no keepDeviceToken() here, so the token from getToken() differs from the saved
        // one. fcm_reg_id_update then stores it both on the server's dealer record and in prefs.
        assertEquals(deviceToken(), server.dealer(1).optString("fcm_reg_id"));
        assertEquals(deviceToken(), PrefsHelper.getString(app, "fcm_reg_id"));
    }

    // ---- the latest version: asked once a day, the update dialog ---------------------------

    @Test
    public void newInstallAsksTheVersionCachesItAndReachesSignIn() {
        // With no prefs at all, the route ends at sign-in, but the version is still fetched and
        // cached for today first.
        start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", PrefsHelper.getString(app, VERSION_KEY));
    }

    @Test
    public void todaysCachedVersionIsUsedWithoutAsking() {
        PrefsHelper.putString(app, VERSION_KEY, "1");
        // The server would now answer 2, because DealerApi.latestVersion reads this property on
        // every fetch. Reaching sign-in with no dialog shows that the cached 1 was used instead.
        System.setProperty("dealerapi.latestVersion", "2");
        start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anInstallNewerThanTodaysCachedVersionIsNotHeldBack() {
        // Raises the installed versionCode to 2 while today's cached latest is 1. The start still
        // routes with no dialog, so a latest version below the install does not hold it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        PrefsHelper.putString(app, VERSION_KEY, "1");
        start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aDifferentLatestVersionHoldsTheStartBehindTheUpdateDialog() {
        System.setProperty("dealerapi.latestVersion", "2");
        StartActivity start = start(StartActivity.class);
        // The dialog appears only once the fetch has answered, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // A dialog that is not cancelable cannot be dismissed by back or an outside touch to let
        // the start continue.
        assertFalse(shadowOf(dialog).isCancelable());
        // The new answer is cached before the dialog is shown.
        assertEquals("2", PrefsHelper.getString(app, VERSION_KEY));

        // Two seconds of main-looper time let any delayed routing run; nothing may start another
        // screen while the dialog is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, start.findViewById(R.id.fad_live_indicator_text).getVisibility());

        // The neutral button is the store link: it starts an ACTION_VIEW intent for the app's
        // market page.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=in.evdaza.dealer", store.getDataString());
        // The store click empties today's cached version, so the next start finds no value for
        // today.
        assertFalse(PrefsHelper.getString(app, VERSION_KEY).length() > 0);
    }

    // ---- routing of a signed-in dealer whose token is unchanged ----------------------------

    private String routeOf(int dealer, Intent launch) {
        signIn(dealer);
        // The saved token stays equal to the device's, so these starts send no fcm_reg_id_update
        // and the first started intent is the route itself.
        keepDeviceToken();
        start(StartActivity.class, launch);
        return nextStarted().getComponent().getClassName();
    }

    private static Intent notification(String type, String value1, String value2) {
        // These are the launch extras StartActivity reads for a tapped notification: the type,
        // then two values (for a booking, its booking id and product id).
        return new Intent().putExtra("actionType", type).putExtra("actionVal1", value1).putExtra("actionVal2", value2);
    }

    private void checkInDoneToday(int dealer) {
        // Marks one dealer's check-in as done today; the key joins the date and the dealer id
        // after "U", e.g. ending in U1 for dealer 1.
        PrefsHelper.putString(app, "dailycheckin" + TODAY + "U" + dealer, "done");
    }

    @Test
    public void theDailyCheckInComesFirstWhenRequiredAndNotDone() {
        assertEquals(DailyCheckInActivity.class.getName(), routeOf(1, new Intent()));
    }

    @Test
    public void thePendingCheckInComesBeforeANotificationsTarget() {
        // The pending check-in wins even over a booking notification.
        assertEquals(DailyCheckInActivity.class.getName(), routeOf(1, notification("booking", "EVB1003", "P1003")));
    }

    @Test
    public void aCheckedInDealerAndOneWithoutCheckInGoHome() {
        checkInDoneToday(1);
        assertEquals(HomeActivity.class.getName(), routeOf(1, new Intent()));
        // Dealer 2 reaches home with no check-in mark, so that dealer is not required to check in.
        assertEquals(HomeActivity.class.getName(), routeOf(2, new Intent()));
    }

    @Test
    public void aBookingNotificationOpensThatBooking() {
        signIn(2);
        keepDeviceToken();
        start(StartActivity.class, notification("booking", "EVB2001", "P2001"));
        Intent next = nextStarted();
        assertEquals(ViewBookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EVB2001", next.getStringExtra("booking_id"));
        assertEquals("P2001", next.getStringExtra("product_id"));
    }

    @Test
    public void aCheckInNotificationOpensTheCheckInAndAnyOtherOpensHome() {
        checkInDoneToday(1);
        // A dailycheckin notification opens the check-in even when today's is done; dealer 2's
        // unknown type "other" falls back to home.
        assertEquals(DailyCheckInActivity.class.getName(), routeOf(1, notification("dailycheckin", "", "")));
        assertEquals(HomeActivity.class.getName(), routeOf(2, notification("other", "", "")));
    }

    @Test
    public void aRefusedNotificationPermissionStillRoutes() {
        // With POST_NOTIFICATIONS denied, the start asks for it; Robolectric records that request
        // as an ACTION_REQUEST_PERMISSIONS intent.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signIn(2);
        keepDeviceToken();
        StartActivity start = start(StartActivity.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Robolectric does not answer the request, so the test calls the result callback itself
        // with a denial for the recorded request code.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Permission denied. You will not receive the notifications", lastToast());
    }

    // ---- a changed token: fcm_reg_id_update and its answers --------------------------------

    @Test
    public void aChangedTokenWithoutNetworkIsNotSentAndTheStartStays() {
        // Today's version is already cached, so the only network call this start needs is the
        // token update.
        PrefsHelper.putString(app, VERSION_KEY, "1");
        signIn(2);
        network(false);
        start(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Please Check Internet Connection!", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(server.dealer(2).has("fcm_reg_id"));
    }

    @Test
    public void anApiKeyErrorSignsTheDealerOutToSignIn() {
        // Dealer 2 is saved with an api_key the server does not hold. DealerApi.dealer answers
        // code 101 with an api_key field, and the app then clears the session.
        PrefsHelper.saveLogin(app, 2, "stale-key", "Meera Wheels", "meera@dealer2.example", 0);
        start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Invalid API Request", lastToast());
        assertEquals(0, PrefsHelper.getLoginState(app));
        assertEquals("", PrefsHelper.getString(app, "api_key"));
    }

    @Test
    public void aUserErrorIsShownAndTheStartStays() {
        // User id 9 names no dealer, so the server answers 101 on user_id. The toast comes only
        // after that answer, hence waitFor, and no screen is started.
        PrefsHelper.saveLogin(app, 9, "k9", "Nobody", "nobody@dealer.example", 0);
        start(StartActivity.class);
        waitFor(() -> "Invalid User Request".equals(lastToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- back ------------------------------------------------------------------------------

    @Test
    public void twoBacksExitAndOneIsForgottenAfterTwoSeconds() {
        // Latest version 2 keeps the start on the update dialog, so no route finishes the activity
        // while the back presses are tested.
        System.setProperty("dealerapi.latestVersion", "2");
        StartActivity start = start(StartActivity.class);
        assertTwoBacksExit(start, () -> start.exitPending);
    }
}
