/*
 * Checks the reviews list for two seed dealers. The first has three reviews, which appear as rows
 * with a loaded photo and three rows of five stars. The second has none, so the empty message
 * replaces the content and the title carries no count. Each half signs its dealer in before
 * starting a fresh screen, because the screen reads the stored session when it starts.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class CustomerReviewsActivityTest extends DealerTestBase {

    @Test
    public void listsReviewsWithPhotoAndThreeStarRowsOrItsMessage() {
        signIn(1);
        CustomerReviewsActivity screen = start(CustomerReviewsActivity.class);
        // rows waits until exactly three children are laid out, so the title and the first row's
        // fields are read only after the answer is bound.
        RecyclerView list = rows(screen, 3);
        assertEquals("Customer Reviews (3)", screen.getTitle().toString());
        View row = list.getChildAt(0);
        assertEquals("Rahul Sharma", text(row, R.id.statusTextView));
        assertEquals(daysAgo(1), text(row, R.id.dateTextView));
        assertEquals("Clean bike and a quick handover.", text(row, R.id.instructionText));
        waitForPhoto(row.findViewById(R.id.thumbnail1_img));
        // overall 4, dealer 5, bike 4: the fourth and fifth star of each row
        int[][] stars = {{R.id.thumbnail5_img, R.id.thumbnail6_img}, {R.id.thumbnail10_img, R.id.thumbnail11_img},
            {R.id.thumbnail15_img, R.id.thumbnail16_img}};
        // Only the fifth star tells the ratings apart: 4 leaves it empty and 5 fills it, index by
        // index with the id pairs above.
        int[] fifth = {R.drawable.star_empty, R.drawable.star_full, R.drawable.star_empty};
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.star_full, image((ImageView) row.findViewById(stars[i][0])));
            assertEquals(fifth[i], image((ImageView) row.findViewById(stars[i][1])));
        }

        signIn(2);
        CustomerReviewsActivity none = start(CustomerReviewsActivity.class);
        // The screen's own empty label is awaited first, then a second message is matched exactly,
        // capital letters included.
        waitFor(() -> shows(none, "No Record Found!"));
        assertTrue(shows(none, "No record found!"));
        assertEquals(View.GONE, none.contentView.getVisibility());
        assertEquals("Customer Reviews", none.getTitle().toString());
    }
}
