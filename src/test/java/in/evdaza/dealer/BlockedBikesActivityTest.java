/*
 * Opens the blocked-vehicles list, reads its rows, and presses Unblock on rows, checking the
 * button's states and the server's list after each press. openList waits until exactly the
 * expected number of rows is laid out and the content is visible, so row views exist before tests
 * look them up. The second test opens two copies of the list so one goes out of date, then drives
 * the no-network, already-unblocked and empty-list paths.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 19: the blocked list and Unblock on a row. */
public class BlockedBikesActivityTest extends DealerTestBase {

    /** Opens the list and waits until its rows are laid out. */
    private static BlockedBikesActivity openList(int rows) {
        BlockedBikesActivity screen = start(BlockedBikesActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == rows && screen.contentView.getVisibility() == View.VISIBLE);
        return screen;
    }

    private static View row(BlockedBikesActivity screen, int position) {
        // getChildAt counts laid-out row views, which matches list position only while every row
        // is on screen.
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private static List<String> titles(BlockedBikesActivity screen) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.blocked_title));
        return titles;
    }

    private static Button unblock(BlockedBikesActivity screen, int position) {
        return row(screen, position).findViewById(R.id.blocked_unblock);
    }

    @Test
    public void unblockOnARowUnblocksItAtTheStandIn() {
        signIn(1);
        BlockedBikesActivity screen = openList(2);
        assertEquals("Blocked Products (2)", screen.getTitle().toString());
        assertEquals(List.of("Honda Shine", "Hercules Roadeo"), titles(screen));
        View first = row(screen, 0);
        String tomorrow = LocalDate.now().plusDays(1).format(Ui.DMY);
        assertEquals("MH12AB1002", text(first, R.id.blocked_rc));
        // The from cell joins the date with the 24-hour time.
        assertEquals(tomorrow + " 09:00", text(first, R.id.blocked_from));
        assertEquals("Servicing", text(first, R.id.blocked_comments));

        Button button = unblock(screen, 0);
        button.performClick();
        // The label changes as soon as the button is pressed; the wait then runs until the answer
        // changes it again.
        assertEquals("Unblocking...", button.getText().toString());
        waitFor(() -> !button.getText().toString().equals("Unblocking..."));
        assertEquals("Unblocked", button.getText().toString());
        // A successful unblock leaves the button reading "Unblocked" and disabled, while the other
        // row keeps its own Unblock button.
        assertFalse(button.isEnabled());
        assertEquals("Unblocked Successfully", Ui.toast());
        assertEquals("Unblock", unblock(screen, 1).getText().toString());

        // A freshly opened list reloads from the server and no longer holds the unblocked row.
        assertEquals(List.of("Hercules Roadeo"), titles(openList(1)));
    }

    /** No network, a row already unblocked elsewhere, and a list with nothing left. */
    @Test
    public void unblockMistakes() {
        signIn(1);
        BlockedBikesActivity first = openList(2);
        // stale keeps rows loaded before first's unblock below, so its first row will name a block
        // that is already gone.
        BlockedBikesActivity stale = openList(2);

        network(false);
        // With the network off the press fails at once with a message and the label never changes,
        // so no request went out.
        unblock(stale, 0).performClick();
        assertEquals("Please Check Internet Connection!", Ui.toast());
        assertEquals("Unblock", unblock(stale, 0).getText().toString());
        network(true);

        Button done = unblock(first, 0);
        done.performClick();
        waitFor(() -> !done.isEnabled());

        Button again = unblock(stale, 0);
        again.performClick();
        // The server refuses the out-of-date row, and the button returns to Unblock and enabled,
        // so the row can be tried again.
        waitFor(() -> "Invalid block id".equals(Ui.toast()));
        assertEquals("Unblock", again.getText().toString());
        assertTrue(again.isEnabled());

        // Unblocking the remaining row leaves the dealer with no blocks.
        Button last = unblock(first, 1);
        last.performClick();
        waitFor(() -> !last.isEnabled());

        BlockedBikesActivity empty = start(BlockedBikesActivity.class);
        // An empty answer shows a snackbar message and no rows.
        waitFor(() -> "No record found!".equals(snackbar(empty)));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_view)).getChildCount());
    }
}
