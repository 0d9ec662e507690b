/*
 * Drives the signed-in home screen: its dashboard figures and stars, the buttons and menu item
 * that lead on, the two-back exit, every drawer entry, and the support screen. home signs a seed
 * dealer in and waits for the progress view to hide, so figures are read only after the dashboard
 * answer is bound. labelled and stars turn views into strings that can be compared, and
 * DealerRulesTest reuses stars as well.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 (home dashboard), 9 (drawer) and 23 (support), each from the signed-in home screen. */
public class HomeActivityTest extends DealerTestBase {

    /** Loads home for a seed dealer and waits for homenumberdata. */
    private HomeActivity home(int dealer) {
        signIn(dealer);
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> home.progressView.getVisibility() == View.GONE);
        return home;
    }

    /** A figure with its label, e.g. "Bookings: 5". */
    static String labelled(View figure) {
        // Expects the figure's parent to hold the label as its child at index 1.
        return text(((ViewGroup) figure.getParent()).getChildAt(1)) + ": " + text(figure);
    }

    /** The five stars as 'F' (whole), 'H' (half) and 'E' (empty). */
    static String stars(HomeActivity home) {
        StringBuilder out = new StringBuilder();
        for (ImageView star : new ImageView[] {home.star1, home.star2, home.star3, home.star4, home.star5}) {
            // Compares constant states instead of drawables: getDrawable returns a new object on
            // each call, while drawables from one resource share a constant state. Any other image
            // is marked '?'.
            Object shown = star.getDrawable().getConstantState();
            out.append(shown.equals(home.getDrawable(R.drawable.star_full).getConstantState()) ? 'F'
                    : shown.equals(home.getDrawable(R.drawable.star_half).getConstantState()) ? 'H'
                    : shown.equals(home.getDrawable(R.drawable.star_empty).getConstantState()) ? 'E' : '?');
        }
        return out.toString();
    }

    private String nextScreen() {
        // The short class name begins with a dot when the class is in the app's package, hence the
        // ".SupportActivity" form expected below.
        return nextStarted().getComponent().getShortClassName();
    }

    @Test
    public void dashboardShowsTheDealersFiguresAndLeadsOn() {
        HomeActivity home = home(1);
        assertEquals("Arjun Motors", text(home.headerName));
        assertEquals("arjun@dealer1.example", text(home.headerEmail));
        assertEquals("Bookings: 5", labelled(home.bookingsCountView));
        assertEquals("Sales: Rs. 8586", labelled(home.salesView));
        assertEquals("Vehicles: 12", labelled(home.bikesCountView));
        assertEquals("Blocked: 2", labelled(home.blockedCountView));
        assertEquals("Incentive: Rs. 1400", labelled(home.incentiveView));
        assertEquals("Reviews: (3)", labelled(home.reviewsCountView));
        assertEquals("FFFHE", stars(home)); // rating 3.5 of reviews 4, 4 and 3

        home.findViewById(R.id.fab).performClick();
        assertEquals(".SupportActivity", nextScreen());
        home.logoutButton.performClick();
        assertEquals(".BlockABikeActivity", nextScreen());
        // The settings item in the toolbar menu is expected to open notifications.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(".NotificationActivity", nextScreen());

        // The second back follows at once with no looper idle in between, so it finishes home.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        HomeActivity home = home(2);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Each entry pairs a drawer title with the screen it starts. For the four MyBikesActivity
        // entries, the protypid extra, 0 to 3, is added.
        String[] expected = {"Account=.AccountActivity", "Company=.CompanyActivity",
            "Customer Bookings=.CustomerBookingsActivity", "Customer Reviews=.CustomerReviewsActivity",
            "Loyalty & Incentives=.IncentivesActivity", "Payments=.EvdazaPaysActivity",
            "My Bikes=.MyBikesActivity 0", "My Cars=.MyBikesActivity 1", "My Furnitures=.MyBikesActivity 2",
            "My Bicycles=.MyBikesActivity 3", "Blocked Vehicles=.BlockedBikesActivity",
            "Block a Vehicle=.BlockABikeActivity", "Change Password=.ChangePasswordActivity"};
        // Checking the size first means an added or removed drawer item fails here, instead of
        // shifting every pair after it.
        assertEquals(expected.length, home.navigationView.getMenu().size());
        for (int i = 0; i < expected.length; i++) {
            // The drawer is reopened without animation each round, because choosing an item may
            // close it.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            MenuItem item = home.navigationView.getMenu().getItem(i);
            home.navigationView.getMenu().performIdentifierAction(item.getItemId(), 0);
            Intent next = nextStarted();
            // Only intents carrying protypid get the suffix, so the other entries compare on the
            // class name alone.
            String type = next.hasExtra("protypid") ? " " + next.getStringExtra("protypid") : "";
            assertEquals(expected[i], item.getTitle() + "=" + next.getComponent().getShortClassName() + type);
        }
    }

    @Test
    public void homeFabOpensSupport() {
        HomeActivity home = home(2);
        home.findViewById(R.id.fab).performClick();
        SupportActivity support = start(SupportActivity.class, nextStarted());
        View text = support.findViewById(R.id.support_text);
        assertTrue(text.isShown());
        assertTrue(text(text).startsWith("Dealer support: call "));
        // android.R.id.home is the up button, and choosing it finishes support.
        shadowOf(support).clickMenuItem(android.R.id.home);
        assertTrue(support.isFinishing());
    }
}
