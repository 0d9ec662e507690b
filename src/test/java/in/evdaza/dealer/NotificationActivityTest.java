/*
 * Checks dealer 1's notifications list: three rows, the first showing yesterday's date and a
 * booking's subject, text and hint. It then taps each row and reads the intent that starts. A
 * booking notification opens the booking details with its booking and product ids, a check-in one
 * opens the daily check-in, and the payout one opens home in a fresh task.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/** Job 18: the dealer's notifications; a tap opens the target as StartActivity routes a notification. */
public class NotificationActivityTest extends DealerTestBase {

    @Test
    public void tappingANotificationOpensItsTarget() {
        signIn(1);
        NotificationActivity screen = start(NotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        View booking = list.getChildAt(0);
        // The header date is day, month and year with dashes, so the expected text is yesterday
        // formatted the same way.
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(booking.findViewById(R.id.headerDateTxtView)));
        assertEquals("New booking received", text(booking.findViewById(R.id.subjectTextView)));
        assertEquals("Neha Kulkarni booked Ather 450X.", text(booking.findViewById(R.id.valueTextView)));
        assertEquals("Booking EVB1003", text(booking.findViewById(R.id.hintTextView)));
        assertEquals("Daily check-in", text(list.getChildAt(1).findViewById(R.id.subjectTextView)));
        assertEquals("Payout processed", text(list.getChildAt(2).findViewById(R.id.subjectTextView)));

        booking.performClick();
        Intent next = nextStarted();
        assertEquals(ViewBookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EVB1003", next.getStringExtra("booking_id"));
        assertEquals("P1003", next.getStringExtra("product_id"));

        list.getChildAt(1).performClick();
        assertEquals(DailyCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());

        list.getChildAt(2).performClick();
        next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Comparing the whole flag set proves home replaces the task's back stack and carries no
        // other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
