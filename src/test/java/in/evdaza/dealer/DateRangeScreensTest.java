/*
 * Runs the same date-range rules against the bookings, incentives and payments screens, each
 * described by one row of SCREENS. open stores the row and starts its screen, and field, search
 * and calls read that row's columns. This way each test body is written once and looped over all
 * three rows. The rules are that the pickers bound each other, that an empty date is refused
 * without a request, that an empty range shows its message, and that nothing is sent while the
 * network is off.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules of the three date-range lists (bookings, incentives, payments), each checked on all three. */
public class DateRangeScreensTest extends DealerTestBase {

    /** screen, from field, to field, search button, empty text, its message, endpoint, title */
    private static final Object[][] SCREENS = {
        {CustomerBookingsActivity.class, R.id.date_from, R.id.date_to, R.id.customer_booking_search_button,
            R.id.error_text, "No Bookings Available!", "account/customer_bookings", "Customer Bookings"},
        {IncentivesActivity.class, R.id.dateFromTv, R.id.dateToTv, R.id.btnSearch,
            R.id.empty_text_details, "No Record Found!", "account/loyalty_incentives", "Loyalty & Incentives"},
        {EvdazaPaysActivity.class, R.id.dateFromTv, R.id.dateToTv, R.id.btnSearch,
            R.id.empty_text_details, "No Payments Found!", "account/evdaza_pays", "Velora Payments"}};

    /**
     * screen and spec hold the row under test; every helper below needs open to have been called
     * first.
     */
    private Activity screen;
    private Object[] spec;

    @SuppressWarnings("unchecked")
    private void open(Object[] spec) {
        this.spec = spec;
        screen = start((Class<? extends Activity>) spec[0]);
    }

    private EditText field(int column) {
        return screen.findViewById((Integer) spec[column]);
    }

    private void search() {
        screen.findViewById((Integer) spec[3]).performClick();
    }

    private int calls() {
        return server.calls((String) spec[6]);
    }

    /**
     * Formats a picker bound as dd-MM-yyyy, the same form daysAgo returns, so the two can be
     * compared as strings.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(millis));
    }

    @Test
    public void eachPickerIsBoundedByTheOtherField() {
        signIn(1);
        for (Object[] s : SCREENS) {
            open(s);
            // With from set to 10 days ago and to set to 3 days ago: the from picker is first
            // capped at today, the to picker's minimum is the from date, and reopening from is
            // then capped at the chosen to date.
            DatePickerDialog from = pick(field(1), 10);
            assertEquals(daysAgo(0), day(from.getDatePicker().getMaxDate()));
            DatePickerDialog to = pick(field(2), 3);
            assertEquals(daysAgo(10), day(to.getDatePicker().getMinDate()));
            assertEquals(daysAgo(3), day(pick(field(1), 5).getDatePicker().getMaxDate()));
            assertEquals(daysAgo(5), field(1).getText().toString());
            assertEquals(daysAgo(3), field(2).getText().toString());
        }
    }

    @Test
    public void anEmptyDateIsAskedForAndNothingIsSent() {
        signIn(1);
        for (Object[] s : SCREENS) {
            open(s);
            // Each screen loads once by itself when it opens. Waiting for that call means the
            // final count of 1 proves that neither empty search sent anything.
            waitFor(() -> calls() == 1);
            String from = field(1).getText().toString();
            field(1).setText("");
            search();
            assertEquals("Please select the from date", ShadowToast.getTextOfLatestToast());

            field(1).setText(from);
            field(2).setText("");
            search();
            assertEquals("Please select the to date", ShadowToast.getTextOfLatestToast());
            // An empty to date also opens its picker, and that picker's lower bound is the
            // restored from date.
            DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
            assertTrue(end.isShowing());
            assertEquals(from, day(end.getDatePicker().getMinDate()));
            assertEquals(1, calls());
        }
    }

    @Test
    public void aRangeWithNothingInItShowsItsMessage() {
        signIn(1);
        for (Object[] s : SCREENS) {
            open(s);
            // Waiting for the first list to show ensures that its later hiding comes from the
            // empty search, not from a load still pending.
            waitFor(() -> calls() == 1 && screen.findViewById(R.id.recycler_view).isShown());
            // The range from 200 to 100 days ago has no entries on the server, so the empty answer
            // is the one expected.
            pick(field(1), 200);
            pick(field(2), 100);
            search();
            waitFor(() -> shows(screen, (String) s[5]));
            assertTrue(shows(screen, "No record found!"));
            assertFalse(screen.findViewById(R.id.recycler_view).isShown());
            // With no rows the title has no count, unlike the "title (n)" form checked in the
            // network test.
            assertEquals(s[7], screen.getTitle().toString());
        }
    }

    @Test
    public void withoutANetworkItSaysSoAndSendsNothingTillItIsBack() {
        signIn(1);
        for (Object[] s : SCREENS) {
            // The network is cut before the screen opens, so both the first load and the first
            // search are refused, and the call count stays 0 until the network is restored.
            network(false);
            open(s);
            assertTrue(shows(screen, "Please Check Internet Connection!"));
            search();
            assertEquals(0, calls());
            network(true);
            search();
            waitFor(() -> screen.findViewById(R.id.recycler_view).isShown());
            assertTrue(screen.getTitle().toString().startsWith(s[7] + " ("));
        }
    }
}
