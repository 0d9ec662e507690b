/*
 * Checks the customer-bookings screen's default date range, a search over a picked range, and a
 * tap on a booking row. The range opens as the last seven days through today, and the title counts
 * the rows of the last search. Tapping a row starts the booking-details screen with the booking
 * and product ids as extras.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class CustomerBookingsActivityTest extends DealerTestBase {

    @Test
    public void listsTheChosenRangeAndOpensABooking() {
        signIn(1);
        CustomerBookingsActivity screen = start(CustomerBookingsActivity.class);
        assertEquals(daysAgo(7), screen.fromDateInput.getText().toString());
        assertEquals(daysAgo(0), screen.toDateInput.getText().toString());
        // the bookings of the last 7 days, on the first load and on Search
        assertFirstLoadAsSearched(screen, screen.searchButton, R.id.note_tv, daysAgo(0), daysAgo(1), daysAgo(3));
        assertEquals("Customer Bookings (3)", screen.getTitle().toString());

        // From two days ago to yesterday leaves only the booking dated yesterday, so the title
        // drops to 1.
        pick(screen.fromDateInput, 2);
        pick(screen.toDateInput, 1);
        screen.searchButton.performClick();
        RecyclerView list = rows(screen, 1);
        assertEquals("Customer Bookings (1)", screen.getTitle().toString());
        View row = list.getChildAt(0);
        assertEquals("Neha Kulkarni", text(row, R.id.name_tv));
        assertEquals("Ather 450X", text(row, R.id.bike_tv));
        assertEquals("Bike", text(row, R.id.message_tv));
        // The amount is shown with the prefix "Rs. ".
        assertEquals("Rs. 630", text(row, R.id.type_tv));
        assertEquals(daysAgo(1), text(row, R.id.note_tv));

        row.performClick();
        Intent details = nextStarted();
        assertEquals(ViewBookingDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extras carry the booking's ids, not any text shown in the row.
        assertEquals("EVB1003", details.getStringExtra("booking_id"));
        assertEquals("P1003", details.getStringExtra("product_id"));
    }
}
