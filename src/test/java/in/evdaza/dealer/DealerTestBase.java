package in.evdaza.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import dealerapi.DealerApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PrefsHelper;

/**
 * Runs each test against a fresh stand-in dealer API, with the app's API hosts pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DealerTestBase {

    protected DealerApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = DealerApiServer.start(0);
        System.setProperty("dealer.api.base", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        System.clearProperty("dealer.api.base");
        System.clearProperty("dealerapi.latestVersion");
        server.stop();
    }

    /** Signs seed dealer 1 (check-in required) or 2 in, as LoginActivity stores a session. */
    protected void signIn(int dealer) {
        if (dealer == 1) {
            PrefsHelper.saveLogin(app, 1, "k1-7f3a9c21d4e8", "Arjun Motors", "arjun@dealer1.example", 1);
        } else {
            PrefsHelper.saveLogin(app, 2, "k2-52be06f19a33", "Meera Wheels", "meera@dealer2.example", 0);
        }
    }

    /** Runs the main looper, 50 ms of clock at a time, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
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
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Takes the device off the network, as the screens' connectivity checks see it. */
    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Whether the activity's window holds a text view with this text, e.g. a snackbar's message. */
    protected static boolean shows(Activity activity, String text) {
        return holds(activity.getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
