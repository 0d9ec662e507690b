/*
 * Gives every Robolectric test a fresh dealer API server on a free port and points the app at it
 * through a system property. It also provides helpers that sign a seed dealer in, start
 * activities, drive the main looper and read what screens show. Setup resets static UI state that
 * would otherwise leak between tests, and teardown clears the properties and stops the server.
 * Most helpers wait through waitFor, which idles the main looper so that server answers are
 * delivered and bound before views are read; nextStarted, rows and waitForPhoto all build on it.
 */
package in.evdaza.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.PicassoProvider;

import dealerapi.DealerApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import prefs.PrefsHelper;

/**
 * Runs each test against a fresh stand-in dealer API, with the app's API hosts pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DealerTestBase {

    protected DealerApiServer server;
    protected Application app;
    private NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl carries the chosen port into the
        // property.
        server = DealerApiServer.start(0);
        System.setProperty("dealer.api.base", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A spoken-feedback service turns Material's snackbar animations off: one shows at once.
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(List.of(new AccessibilityServiceInfo()));
        // Material keeps the showing snackbar in a static manager: a new one must not queue behind
        // one that a previous test left showing.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        // The field is static, so set(null, null) clears the shared manager itself and not any
        // instance of it.
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void stopServer() {
        System.clearProperty("dealer.api.base");
        // Also clears a version property a test may set, so it cannot carry over into the next
        // test.
        System.clearProperty("dealerapi.latestVersion");
        server.stop();
    }

    /** Signs seed dealer 1 (check-in required) or 2 in, as LoginActivity stores a session. */
    protected void signIn(int dealer) {
        // Any number other than 1 signs in dealer 2, and the last argument is 1 only for dealer 1.
        if (dealer == 1) {
            PrefsHelper.saveLogin(app, 1, "k1-7f3a9c21d4e8", "Arjun Motors", "arjun@dealer1.example", 1);
        } else {
            PrefsHelper.saveLogin(app, 2, "k2-52be06f19a33", "Meera Wheels", "meera@dealer2.example", 0);
        }
    }

    /** Runs the main looper, 50 ms of clock at a time, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is real time, but each round advances the looper's clock by 50 ms, so a
        // wait for 2 s of app time takes 40 rounds. The short real sleep lets server and worker
        // threads answer between rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Each call takes one intent off the started queue, so successive calls return the
        // activities in the order they were started.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup runs create, start, post-create, resume and visible, so the screen's first load
        // has already begun when start returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Turns the network off (the app's connectivity check then fails) or back on. */
    protected void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            // Only turning the network off saves the current info; if network(true) is called
            // before any network(false), it sets null and the network stays off.
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Whether a view shown in the activity's window has this text (a Snackbar's message too). */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Matches only a shown TextView whose text is exactly equal, capital letters included.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Walks the children depth-first and stops at the first match; for a view that is not a
        // group, the loop does not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the activity that the app started next, from the app's own intent, and checks its class. */
    protected <T extends Activity> T follow(Class<T> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** The device token of this process, as the FirebaseMessaging stand-in hands it out. */
    protected static String deviceToken() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    /** Stores the device token as LoginActivity does after a sign in, so that a start finds it unchanged. */
    protected void keepDeviceToken() {
        PrefsHelper.putString(app, "fcm_reg_id", deviceToken());
    }

    /** Back once only warns and is forgotten after 2 s; twice in a row exits. */
    protected static void assertTwoBacksExit(Activity activity, BooleanSupplier exitPending) {
        // The first back only warns. After 2.1 s of looper time the pending flag must have reset,
        // and only then do two backs in a row finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(exitPending.getAsBoolean());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The text of the newest toast since the last call (null if none), so that a repeated message counts anew. */
    protected static String lastToast() {
        // Idles first so that toasts posted to the main looper are counted, then resets, so a
        // later call returns null until a new toast appears.
        shadowOf(Looper.getMainLooper()).idle();
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The text of the newest snackbar on the activity's screen, or null when none shows. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return newestSnackbar(activity.getWindow().getDecorView(), null);
    }

    private static String newestSnackbar(View view, String found) {
        // The walk goes on after a match, so the last snackbar text in child order is the one
        // returned.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = newestSnackbar(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The list screen's rows once it shows this many, a search's answer too (the RecyclerView of every list screen). */
    protected static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Requires exactly count children, so a list with more or fewer rows keeps waiting and
        // fails after 10 s.
        waitFor(() -> list.isShown() && list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    /** Checks the dates of the rows that a date-range screen first lists, then that Search on its shown dates lists them again. */
    protected static void assertFirstLoadAsSearched(Activity screen, View search, int dateId, String... dates) {
        RecyclerView list = rows(screen, dates.length);
        Supplier<List<String>> shown = () -> IntStream.range(0, list.getChildCount())
                .mapToObj(i -> text(list.getChildAt(i), dateId)).collect(Collectors.toList());
        assertEquals(Arrays.asList(dates), shown.get());
        search.performClick();
        // Checked right after the click, before the looper idles, so the list is hidden because
        // the search is under way, not because its answer has come back.
        assertFalse(list.isShown()); // the search is sent
        rows(screen, dates.length);
        assertEquals(Arrays.asList(dates), shown.get());
    }

    /** The text of the view with this id in a list row. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Today less some days, as the date fields show a date (dd-MM-yyyy). */
    protected static String daysAgo(int days) {
        // For example, daysAgo(0) is today and daysAgo(30) is the day 30 days earlier, both
        // formatted with Ui.DMY.
        return LocalDate.now().minusDays(days).format(Ui.DMY);
    }

    /** Taps a date field, picks today less some days in its picker (then OK); returns the picker. */
    protected static DatePickerDialog pick(View field, int days) {
        // The picker is captured before pickDate confirms it, so the caller can still read its
        // bounds afterwards.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Ui.pickDate(LocalDate.now().minusDays(days));
        return picker;
    }

    /** Waits until the image view shows a stand-in photo (every one is 96 x 64), as Picasso loads it. */
    protected static void waitForPhoto(ImageView view) {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 96);
    }

    /** The drawable resource that an image view was last given. */
    protected static int image(ImageView view) {
        // Returns the resource id the drawable was created from, so tests compare R.drawable ids
        // instead of bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
