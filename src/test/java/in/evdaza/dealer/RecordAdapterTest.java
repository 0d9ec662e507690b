/*
 * Binds single rows of RecordAdapter and checks what they show. bind builds the adapter over the
 * given records, creates a holder of the requested view type in a frame owned by a real activity,
 * and binds the last record. Vehicle rows show each rate as a rupee amount, or NA for zero, in a
 * matching colour. Status and approval take the active look only for the exact words Active and
 * Approved. Booking rows show their fields with a rupee prefix on charges, even an empty charge,
 * and a tap opens that record's details.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.zenmevo.BikeRecord;
import app.zenmevo.OrderRecord;
import app.zenmevo.RecordAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** RecordAdapter's binding rules for vehicle (0) and booking (1) rows; EvdazaPaysActivityTest binds payment (3) rows. */
public class RecordAdapterTest extends DealerTestBase {

    private View bind(int viewType, Object... records) {
        RecordAdapter adapter = new RecordAdapter(app, Arrays.asList(records), viewType);
        // as on a list screen, the row has an activity's context, from which its taps start screens
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, viewType);
        // Binding the last position lets earlier records fill the list while the checked row is
        // the final one. The booking test relies on this to show a tap opens the bound record, not
        // the first.
        adapter.bindViewHolder(holder, records.length - 1);
        return holder.itemView;
    }

    private int colourOf(View row, int id) {
        // Reads the resolved text colour as an int, to compare with colour's result.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private int colour(int id) {
        return ContextCompat.getColor(app, id);
    }

    private BikeRecord bike(String status, String approval, String... rates) {
        // The photo URL points at the test server. The rates fill the six rate slots in order, so
        // callers pass exactly six.
        return new BikeRecord("Hero Splendor Plus", server.baseUrl() + "/images/bike.png", status, approval,
                "MH12AB1001", rates[0], rates[1], rates[2], rates[3], rates[4], rates[5], "01-01-2026", "0");
    }

    @Test
    public void aVehicleShowsEachRateOrNaForZero() {
        // The rates 50, 0, 2400, 0, 60 and 450 show as Rs. 50, NA, Rs. 2400, NA, Rs. 60 and Rs.
        // 450. NA takes the inactive colour and the amounts take the rate colour.
        View row = bind(0, bike("Active", "Approved", "50", "0", "2400", "0", "60", "450"));
        String[] shown = {"Rs. 50", "NA", "Rs. 2400", "NA", "Rs. 60", "Rs. 450"};
        int[] ids = {R.id.rate_amount_1, R.id.rate_amount_2, R.id.rate_amount_3, R.id.rate_amount_4,
            R.id.rate_amount_5, R.id.rate_amount_6};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
            assertEquals(colour(shown[i].equals("NA") ? R.color.inactive_text : R.color.rate_amount), colourOf(row, ids[i]));
        }
        assertEquals("Hero Splendor Plus", text(row, R.id.record_title));
        assertEquals("MH12AB1001", text(row, R.id.record_note));
        assertEquals("01-01-2026", text(row, R.id.record_date));
        waitForPhoto(row.findViewById(R.id.record_title_icon));
    }

    @Test
    public void onlyActiveAndApprovedExactlyGetTheActiveColourAndIcon() {
        // The lower-case pair shows the match is case-sensitive: it gets the inactive colour and
        // icon, just as Inactive and Pending do.
        String[][] cases = {{"Active", "Approved"}, {"Inactive", "Pending"}, {"active", "approved"}};
        for (String[] c : cases) {
            View row = bind(0, bike(c[0], c[1], "1", "1", "1", "1", "1", "1"));
            // Each case makes both words active or neither, so one flag gives the expected look
            // for both views.
            boolean active = c[0].equals("Active");
            assertEquals(c[0], text(row, R.id.record_status));
            assertEquals(c[1], text(row, R.id.record_approval));
            assertEquals(colour(active ? R.color.status_active : R.color.status_inactive), colourOf(row, R.id.record_status));
            assertEquals(colour(active ? R.color.status_active : R.color.status_inactive), colourOf(row, R.id.record_approval));
            int icon = active ? R.drawable.status_active : R.drawable.status_inactive;
            assertEquals(icon, image((ImageView) row.findViewById(R.id.record_status_icon)));
            assertEquals(icon, image((ImageView) row.findViewById(R.id.record_approval_icon)));
        }
    }

    @Test
    public void aBookingRowShowsItsChargesAsGivenAndOpensItsDetails() {
        // This record sits at position 0 and is never bound, so the tap must carry the second
        // record's ids.
        OrderRecord first = new OrderRecord("EVB1", "A", "Bike A", "01-01-2026", "10:00 AM", "02-01-2026",
                "10:00 AM", "1 Day", "500", "50", "450", "Paid", "0", "Completed", "31-12-2025", "P1", 1, "Bike");
        OrderRecord second = new OrderRecord("EVB1002", "Priya Nair", "Maruti Swift", "01-01-2026", "09:00 AM",
                "03-01-2026", "09:00 AM", "2 Days", "3300", "", "2970", "Unpaid", "2970", "Upcoming", "31-12-2025",
                "P1009", 2, "Car");
        View row = bind(1, first, second);
        String[] shown = {"Car", "P1009", "Priya Nair", "Maruti Swift", "01-01-2026", "09:00 AM", "03-01-2026",
            "2 Days", "31-12-2025", "Rs. 3300", "Rs. ", "Rs. 2970", "Unpaid", "Rs. 2970", "Upcoming"};
        int[] ids = {R.id.message_tv, R.id.amount_tv, R.id.name_tv, R.id.bike_tv, R.id.date_tv, R.id.price_tv,
            R.id.location_tv, R.id.duration_tv, R.id.note_tv, R.id.id_tv, R.id.address_tv, R.id.type_tv,
            R.id.code_tv, R.id.extra_tv, R.id.status_tv};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
        }
        // The extras carry the bound record's booking and product ids, not the first record's.
        row.performClick();
        Intent details = nextStarted();
        assertEquals(ViewBookingDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("EVB1002", details.getStringExtra("booking_id"));
        assertEquals("P1009", details.getStringExtra("product_id"));
    }
}
