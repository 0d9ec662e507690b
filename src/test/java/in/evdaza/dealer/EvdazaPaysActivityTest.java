/*
 * Checks the payments list from end to end. It covers the default 30-day range and its first load,
 * then a chosen older range with every field of its single row. Last, the row's action opens a
 * receipt link in the web screen.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class EvdazaPaysActivityTest extends DealerTestBase {

    @Test
    public void listsTheChosenRangeAndOpensAReceipt() {
        signIn(1);
        EvdazaPaysActivity screen = start(EvdazaPaysActivity.class);
        // The from field starts 30 days back and the to field starts at today, so the first load
        // covers that range.
        assertEquals(daysAgo(30), screen.fromDateField.getText().toString());
        assertEquals(daysAgo(0), screen.toDateField.getText().toString());
        // the payments of the last 30 days, on the first load and on Search
        assertFirstLoadAsSearched(screen, screen.searchButton, R.id.reservation_date, daysAgo(10));
        assertEquals("Velora Payments (1)", screen.getTitle().toString());

        // The range from 50 to 30 days ago holds a single payment, dated 45 days ago.
        pick(screen.fromDateField, 50);
        pick(screen.toDateField, 30);
        screen.searchButton.performClick();
        View row = rows(screen, 1).getChildAt(0);
        assertEquals("Velora Payments (1)", screen.getTitle().toString());
        String[] shown = {daysAgo(45), "TXN50002", "EVB1004", "Rs. 4500", "Success", "UPI"};
        int[] ids = {R.id.reservation_date, R.id.row_code, R.id.row_amount, R.id.reservation_amount,
            R.id.reservation_status, R.id.payment_mode};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
        }

        row.findViewById(R.id.reservation_action).performClick();
        Intent receipt = nextStarted();
        assertEquals(WebLInkActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt link is built from the server's base URL and the row's transaction code.
        assertEquals(server.baseUrl() + "/receipts/TXN50002", receipt.getStringExtra("link"));
    }
}
