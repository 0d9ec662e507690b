/*
 * Checks rules shared by several screens: how the home stars show a rating, that a missing or
 * rejected session sends the dealer to sign in, that an offline screen says so and asks nothing,
 * and the empty notification list. The star cases feed a crafted answer straight into
 * ApiTask.onPostExecute on the home screen, so no server round trip is involved. The session and
 * network cases loop over SCREENS, opening each one in turn.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.zenmevo.ApiTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import prefs.PrefsHelper;

/** The rules jobs 8, 10, 11 and 18 rest on: stars, sessions, the network check and the empty list. */
public class DealerRulesTest extends DealerTestBase {

    /**
     * The screens that the session and network tests each open in turn.
     */
    private static final Class<?>[] SCREENS = {HomeActivity.class, AccountActivity.class, CompanyActivity.class,
        NotificationActivity.class};

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> screen) {
        return start((Class<Activity>) screen);
    }

    @Test
    public void starsAboveTheRatingAreHalfForAFractionElseEmpty() {
        signIn(2);
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> home.progressView.getVisibility() == View.GONE);
        // Each case is a rating, then the expected stars, with F for full, H for half and E for
        // empty. For example, 4.2 gives four full stars and a half, while a whole 4 leaves the
        // fifth empty and 0.5 gives a half and four empty.
        String[] cases = {"5=FFFFF", "4=FFFFE", "4.2=FFFFH", "1=FEEEE", "0.5=HEEEE"};
        for (String c : cases) {
            String rating = c.substring(0, c.indexOf('='));
            for (ImageView star : new ImageView[] {home.star1, home.star2, home.star3, home.star4, home.star5}) {
                star.setImageResource(R.drawable.star_full); // the layout's stars, as a new screen has them
            }
            new ApiTask(11, home).onPostExecute("{\"code\":100,\"success\":true,\"output\":{\"total_bookings\":1,"
                    + "\"sales\":0,\"total_bikes\":1,\"blocked_bikes\":0,\"rating\":" + rating
                    + ",\"total_reviews\":2,\"incentive_amount\":0}}");
            assertEquals(c, rating + "=" + HomeActivityTest.stars(home));
        }
    }

    @Test
    public void withoutAValidSessionTheDealerIsSentToSignIn() {
        // finish() in onCreate: Android then runs no onStart or onResume
        HomeActivity signedOut = Robolectric.buildActivity(HomeActivity.class).create().get();
        // With no session stored, creating home is enough for it to start sign-in and finish
        // itself.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(signedOut.isFinishing());

        for (Class<?> screen : SCREENS) {
            // Each round stores a session whose key differs from the seeded one, so the screen's
            // first request is rejected by the server.
            PrefsHelper.saveLogin(app, 1, "k1-revoked", "Arjun Motors", "arjun@dealer1.example", 1);
            Activity activity = open(screen);
            login = nextStarted();
            assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), login.getComponent().getClassName());
            // Exact equality, not a mask, means sign-in is started with these two flags and no
            // others.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
            assertTrue(activity.isFinishing());
            waitFor(() -> shows(activity, "Invalid API Request")); // after any snackbar still showing
            // The stored session is cleared as well, so a later start cannot reuse the rejected
            // key.
            assertEquals(0, PrefsHelper.getLoginState(app));
            assertEquals("", PrefsHelper.getString(app, "api_key"));
        }
    }

    @Test
    public void withoutNetworkEachScreenSaysSoAndAsksNothing() {
        signIn(1);
        network(false);
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            // Idles the main looper so that a message posted during start is attached before it is
            // looked for.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), shows(activity, "Please Check Internet Connection!"));
        }
        HomeActivity home = start(HomeActivity.class);
        home.logoutButton.performClick(); // block a vehicle needs the network
        // null proves that the block button started nothing while offline.
        assertNull(shadowOf(app).getNextStartedActivity());
        home.findViewById(R.id.fab).performClick(); // support does not
        assertEquals(SupportActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Across every screen and both buttons, no request reached the server while the network
        // was off.
        assertEquals(0, server.apiCalls());
    }

    @Test
    public void aDealerWithoutNotificationsIsToldSo() {
        signIn(2);
        NotificationActivity screen = start(NotificationActivity.class);
        waitFor(() -> screen.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("No Notification Found!", text(screen.emptyText));
        assertFalse(screen.contentView.isShown());
        assertTrue(shows(screen, "No record found!"));
    }
}
