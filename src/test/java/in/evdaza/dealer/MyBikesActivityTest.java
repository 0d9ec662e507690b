/*
 * Checks the vehicle list for each product type passed as the protypid string extra. Types 0 to 3
 * give the bike, car, furniture and bicycle titles with their counts. The second row of each shows
 * its title, six rates, status and approval, with the status and approval colours. A type with no
 * vehicles for dealer 2 shows the empty message and a title without a count.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class MyBikesActivityTest extends DealerTestBase {

    @Test
    public void eachProductTypeListsItsVehicles() {
        signIn(1);
        String[] titles = {"My Bikes (6)", "My Cars (2)", "My Furnitures (2)", "My Bicycles (2)"};
        // per type: the vehicle of the second row, its six rates, its status and its approval
        String[][] second = {
            {"Honda Shine", "Rs. 55", "Rs. 420", "NA", "NA", "NA", "NA", "Inactive", "Approved"},
            {"Hyundai Creta", "NA", "Rs. 2500", "Rs. 15000", "Rs. 50000", "NA", "Rs. 3000", "Active", "Pending"},
            {"Queen Size Bed", "NA", "Rs. 250", "Rs. 1200", "Rs. 4000", "NA", "NA", "Inactive", "Approved"},
            {"Btwin Rockrider ST30", "Rs. 25", "Rs. 150", "NA", "NA", "NA", "NA", "Inactive", "Pending"}};
        int[] ids = {R.id.record_title, R.id.rate_amount_1, R.id.rate_amount_2, R.id.rate_amount_3,
            R.id.rate_amount_4, R.id.rate_amount_5, R.id.rate_amount_6, R.id.record_status, R.id.record_approval};
        for (int type = 0; type < 4; type++) {
            Intent intent = new Intent(app, MyBikesActivity.class).putExtra("protypid", String.valueOf(type));
            MyBikesActivity screen = start(MyBikesActivity.class, intent);
            // Only the bike type has six rows for dealer 1 and the others have two, matching the
            // counts in the titles.
            RecyclerView list = rows(screen, type == 0 ? 6 : 2);
            assertEquals(titles[type], screen.getTitle().toString());
            View row = list.getChildAt(1);
            for (int i = 0; i < ids.length; i++) {
                assertEquals(second[type][i], text(row, ids[i]));
            }
            // Status and approval are coloured separately. The car row, active but pending, takes
            // the active colour on one and the inactive colour on the other.
            assertEquals(colour(second[type][7].equals("Active") ? R.color.status_active : R.color.status_inactive),
                ((TextView) row.findViewById(R.id.record_status)).getCurrentTextColor());
            assertEquals(colour(second[type][8].equals("Approved") ? R.color.status_active : R.color.status_inactive),
                ((TextView) row.findViewById(R.id.record_approval)).getCurrentTextColor());
        }
    }

    @Test
    public void aTypeWithNoVehiclesSaysSo() {
        signIn(2);
        MyBikesActivity screen = start(MyBikesActivity.class, new Intent(app, MyBikesActivity.class).putExtra("protypid", "1"));
        waitFor(() -> shows(screen, "No record found!"));
        // With no rows the title carries no count in parentheses, unlike the listed types.
        assertEquals("My Cars", screen.getTitle().toString());
    }

    /**
     * Resolves a colour resource to the int that getCurrentTextColor returns, so the two compare
     * directly.
     */
    private int colour(int id) {
        return ContextCompat.getColor(app, id);
    }
}
