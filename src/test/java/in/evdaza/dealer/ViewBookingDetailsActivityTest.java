/*
 * Opens the booking-details screen as dealer 1 for a booking and product id, and waits until its
 * content shows. It then checks every field against the server's data, along with the rating stars
 * and the optional weekend, extra-items and cash-on-pickup parts. It also checks that back
 * replaces the screen with a fresh home task.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class ViewBookingDetailsActivityTest extends DealerTestBase {

    private ViewBookingDetailsActivity open(String bookingId, String productId) {
        // The product id must belong to the booking's vehicle, or DealerApi.bookingData answers
        // "Booking not found".
        signIn(1);
        Intent intent = new Intent(app, ViewBookingDetailsActivity.class)
                .putExtra("booking_id", bookingId).putExtra("product_id", productId);
        ViewBookingDetailsActivity screen = start(ViewBookingDetailsActivity.class, intent);
        // No field is read until the content view has turned visible.
        waitFor(() -> screen.contentView.getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsEveryFieldThenBackOpensAFreshHome() {
        ViewBookingDetailsActivity screen = open("EVB1002", "P1009");
        // The booking's review gives a rating of 3 through DealerApi.bookingRating, which fills
        // stars 1 to 3 and leaves 4 and 5 empty.
        assertEquals("Customer rated to this booking", text(screen.ratingText));
        assertEquals(R.drawable.star_full, image(screen.star3));
        assertEquals(R.drawable.star_empty, image(screen.star4));
        assertEquals(R.drawable.star_empty, image(screen.star5));
        // The daysAgo(20) values match dates the server builds from X_days_ago entries. The
        // amounts follow DealerApi: net 2970 = booking 3300 − evdaza 330, and the invoice date is
        // the booking date.
        String[] shown = {"Priya Nair", "priya.nair@mail.example", "9811100002", "14 Aundh, Pune", "INV-1002",
            daysAgo(20), "EVB1002", "Online", daysAgo(20), "Maruti Swift", "Rs. 1500", "Rs. 1800",
            daysAgo(19), "09:00 AM", daysAgo(17), "09:00 AM", "2 Days", "Rs. 3300", "Rs. 330", "Rs. 2970",
            "Carry your original driving licence at pickup.", "Completed"};
        TextView[] views = {screen.customerView, screen.emailView, screen.mobileView, screen.addressView,
            screen.invoiceNoView, screen.invoiceDateView, screen.bookingIdView, screen.paymentModeView,
            screen.bookingDateView, screen.bikeView, screen.weekPriceView, screen.weekendPriceView,
            screen.fromDateView, screen.fromTimeView, screen.toDateView, screen.toTimeView, screen.durationView,
            screen.bookingAmountView, screen.evdazaAmountView, screen.netAmountView, screen.copView, screen.statusView};
        // shown[i] belongs to views[i], and each view's text is trimmed before comparing.
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(views[i]).trim());
        }
        assertEquals(View.VISIBLE, screen.weekendLabel.getVisibility());
        assertEquals(View.VISIBLE, screen.additionalLabel.getVisibility());
        assertEquals("Child seat x 1\nPhone holder x 1", text(screen.additionalItemsView));
        waitForPhoto(screen.bikeImage);

        screen.getOnBackPressedDispatcher().onBackPressed();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Exactly these two flags, so home starts as a new task that clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavesOutWhatTheBookingDoesNotGive() {
        ViewBookingDetailsActivity screen = open("EVB1005", "P1007");
        // EVB1005 has no review, so bookingRating gives 0 and every star is empty.
        assertEquals("Customer not yet rated", text(screen.ratingText));
        assertEquals(R.drawable.star_empty, image(screen.star1));
        assertEquals(View.GONE, screen.weekendLabel.getVisibility());
        // Without a weekend price or extra items, the labels are hidden and the values stay empty.
        assertEquals("", text(screen.weekendPriceView));
        assertEquals(View.GONE, screen.additionalLabel.getVisibility());
        assertEquals("", text(screen.additionalItemsView));
        assertEquals("Collect Rs. 40 in cash at pickup.", text(screen.copView).trim());

        // Reopens the screen on another booking in the same test: a rating of 4 fills four stars,
        // and with no cash-on-pickup text copView stays empty.
        screen = open("EVB1001", "P1001");
        assertEquals(R.drawable.star_full, image(screen.star4));
        assertEquals(R.drawable.star_empty, image(screen.star5));
        assertEquals("", text(screen.copView));
    }
}
