/*
 * Binds single rows of RecordListAdapter and checks them. bind wraps one record in a list, creates
 * a holder inside a frame owned by a real activity, and binds position 0. An incentive row shows
 * its three amounts with a rupee prefix, zero included, and its other texts as given. A review row
 * shows the name, date, text and photo, plus three ratings drawn as three groups of five star
 * images.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.zenmevo.CustomerReview;
import app.zenmevo.IncentivePayment;
import app.zenmevo.RecordListAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** RecordListAdapter's binding rules for incentive (0) and review (1) rows. */
public class RecordListAdapterTest extends DealerTestBase {

    /**
     * The fifteen star views in order, five per rating, starting at the second thumbnail; the
     * first thumbnail holds the reviewer's photo.
     */
    private static final int[] STARS = {R.id.thumbnail2_img, R.id.thumbnail3_img, R.id.thumbnail4_img,
        R.id.thumbnail5_img, R.id.thumbnail6_img, R.id.thumbnail7_img, R.id.thumbnail8_img, R.id.thumbnail9_img,
        R.id.thumbnail10_img, R.id.thumbnail11_img, R.id.thumbnail12_img, R.id.thumbnail13_img,
        R.id.thumbnail14_img, R.id.thumbnail15_img, R.id.thumbnail16_img};

    private View bind(int type, Object record) {
        RecordListAdapter adapter = new RecordListAdapter(Arrays.asList(record), type);
        // as on a list screen, the row has an activity's context, from which its taps start screens
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // The view type here is 0 for both row kinds, so the review layout is chosen by the type
        // given to the constructor.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void anIncentiveRowShowsItsAmountsInRupees() {
        // A zero amount shows as Rs. 0, not as NA.
        View row = bind(0, new IncentivePayment("Festive season bonus", "Incentive", "500", "0", "500", "Paid",
                "UPI", "01-11-2026", "30-10-2026", ""));
        String[] shown = {"Festive season bonus", "Incentive", "Rs. 500", "Rs. 0", "Rs. 500", "Paid", "UPI",
            "01-11-2026", ""};
        int[] ids = {R.id.incentive_reason, R.id.incentive_type, R.id.incentive_total, R.id.row_code,
            R.id.row_amount, R.id.incentive_status, R.id.payment_mode, R.id.incentive_date, R.id.incentive_comments};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
        }
    }

    /** Each rating gives full stars up to it, a half star for a fraction, then empty stars. */
    @Test
    public void aReviewRowHasItsPhotoAndThreeRowsOfFiveStars() {
        View row = bind(1, new CustomerReview("1", "Rahul Sharma", server.baseUrl() + "/images/customer.png",
                "3.5", "0", "5", "01-12-2026", "Quick handover."));
        assertEquals("Rahul Sharma", text(row, R.id.statusTextView));
        assertEquals("01-12-2026", text(row, R.id.dateTextView));
        assertEquals("Quick handover.", text(row, R.id.instructionText));
        // F, H and E mean full, half and empty. The ratings 3.5, 0 and 5 give three full stars, a
        // half and an empty one; then five empty; then five full.
        String stars = "FFFHE" + "EEEEE" + "FFFFF";
        for (int i = 0; i < STARS.length; i++) {
            int expected = stars.charAt(i) == 'F' ? R.drawable.star_full
                    : stars.charAt(i) == 'H' ? R.drawable.star_half : R.drawable.star_empty;
            assertEquals("star " + (i + 1), expected, image((ImageView) row.findViewById(STARS[i])));
        }
        waitForPhoto(row.findViewById(R.id.thumbnail1_img));
    }
}
