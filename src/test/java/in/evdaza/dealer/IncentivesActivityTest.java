/*
 * Checks the incentives screen's date range. It opens on the last 60 days and lists the two
 * incentives inside that range, both on first load and on Search. After the start date is narrowed
 * and Search is pressed again, only one incentive remains, and every field of its row is checked.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class IncentivesActivityTest extends DealerTestBase {

    @Test
    public void listsTheChosenRange() {
        signIn(1);
        IncentivesActivity screen = start(IncentivesActivity.class);
        assertEquals(daysAgo(60), screen.fromDateField.getText().toString());
        assertEquals(daysAgo(0), screen.toDateField.getText().toString());
        // the incentives of the last 60 days, on the first load and on Search
        assertFirstLoadAsSearched(screen, screen.searchButton, R.id.incentive_date, daysAgo(10), daysAgo(45));
        assertEquals("Loyalty & Incentives (2)", screen.getTitle().toString());

        // After pick(fromDateField, 20) and Search, the count in the title falls from 2 to 1 and
        // the row left is the one dated 10 days ago, so the one from 45 days ago is now outside
        // the range.
        pick(screen.fromDateField, 20);
        screen.searchButton.performClick();
        View row = rows(screen, 1).getChildAt(0);
        assertEquals("Loyalty & Incentives (1)", screen.getTitle().toString());
        // The texts pair with the ids by index; the amounts 1000, 100 and 900 each carry the "Rs.
        // " prefix.
        String[] shown = {"Monthly booking target achieved", "Loyalty", "Rs. 1000", "Rs. 100", "Rs. 900", "Paid",
            "Bank Transfer", daysAgo(10), "TDS deducted"};
        int[] ids = {R.id.incentive_reason, R.id.incentive_type, R.id.incentive_total, R.id.row_code, R.id.row_amount,
            R.id.incentive_status, R.id.payment_mode, R.id.incentive_date, R.id.incentive_comments};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
        }
    }
}
