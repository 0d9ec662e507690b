/*
 * Drives the vehicle-blocking screen end to end: it reads the check-box panel of each vehicle
 * type, switches type, ticks vehicles, fills the four schedule fields through the date and hour
 * pickers, and submits. After a submit it reads the dealer's blocks back from the server with a
 * direct API call, so the result does not rest on the screen's own display. The second test walks
 * the screen's checks in the order they fire and confirms that the server's list is unchanged
 * afterwards.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.zenmevo.DateSetListener;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 20: vehicles per type as check boxes, the pickers and the screen's checks, the block request. */
public class BlockABikeActivityTest extends DealerTestBase {

    private static BlockABikeActivity openScreen() {
        BlockABikeActivity screen = start(BlockABikeActivity.class);
        // Waiting until checkBoxesCycle is set keeps tests from touching the boxes before the
        // screen has built them.
        waitFor(() -> screen.checkBoxesCycle != null);
        return screen;
    }

    private static List<String> labels(NestedScrollView panel) {
        List<String> labels = new ArrayList<>();
        // Each panel holds one LinearLayout whose children are all CheckBoxes; a child of any
        // other type would fail the cast.
        LinearLayout list = (LinearLayout) panel.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) labels.add(((CheckBox) list.getChildAt(i)).getText().toString());
        return labels;
    }

    private static List<Boolean> ticks(CheckBox[] boxes) {
        List<Boolean> ticks = new ArrayList<>();
        for (CheckBox box : boxes) ticks.add(box.isChecked());
        return ticks;
    }

    /** The dealer's blocks at the stand-in, as "title from_date from_time - to_date to_time comments". */
    private List<String> blocksAtStandIn() throws Exception {
        // The request goes straight to the server with dealer 1's id and key, so the list reflects
        // what the server stored, not what any screen shows.
        JSONObject answer = Ui.api(server.baseUrl(), "account/blockedbikes", "user_id=1&api_key=k1-7f3a9c21d4e8");
        JSONArray bikes = answer.getJSONObject("output").optJSONArray("bikes");
        List<String> out = new ArrayList<>();
        // A missing "bikes" array counts as no blocks, giving an empty list instead of a
        // NullPointerException.
        for (int i = 0; bikes != null && i < bikes.length(); i++) {
            JSONObject b = bikes.getJSONObject(i);
            out.add(b.getString("title") + " " + b.getString("from_date") + " " + b.getString("from_time") + " - "
                    + b.getString("to_date") + " " + b.getString("to_time") + " " + b.getString("comments"));
        }
        return out;
    }

    @Test
    public void blockTwoScootiesForTomorrowThenTheyAreListedBlocked() throws Exception {
        signIn(1);
        BlockABikeActivity screen = openScreen();
        // Bikes, e-bikes and scooties are labelled "title (registration)", while cycles show their
        // title only.
        assertEquals(List.of("Hero Splendor Plus (MH12AB1001)", "Honda Shine (MH12AB1002)"), labels(screen.panelLayoutBike));
        assertEquals(List.of("Ather 450X (MH12EV1003)", "Ola S1 Pro (MH12EV1004)"), labels(screen.panelLayoutEbike));
        assertEquals(List.of("Honda Activa 6G (MH12SC1005)", "TVS Jupiter (MH12SC1006)"), labels(screen.panelLayoutScooty));
        assertEquals(List.of("Hercules Roadeo", "Btwin Rockrider ST30"), labels(screen.panelLayoutCycle));
        // Bike is the preselected type, so only its panel is visible at first.
        assertEquals(View.VISIBLE, screen.panelLayoutBike.getVisibility());
        assertEquals(View.GONE, screen.panelLayoutScooty.getVisibility());

        // Switching type clears the ticks and shows the new type's panel.
        screen.checkBoxesBike[1].performClick();
        screen.findViewById(R.id.scootyRB).performClick();
        assertEquals(List.of(false, false), ticks(screen.checkBoxesBike));
        assertEquals(View.GONE, screen.panelLayoutBike.getVisibility());
        assertEquals(View.VISIBLE, screen.panelLayoutScooty.getVisibility());
        // The heading follows the chosen type's name.
        assertEquals("Select Scooty(s)", ((TextView) screen.findViewById(R.id.selectBikeTV)).getText().toString());
        // Select all ticks every box of the visible type and remove unticks them; the second
        // select all leaves both scooties ticked for the block.
        screen.selectAll.performClick();
        assertEquals(List.of(true, true), ticks(screen.checkBoxesScooty));
        screen.remove.performClick();
        assertEquals(List.of(false, false), ticks(screen.checkBoxesScooty));
        screen.selectAll.performClick();

        // Each pick leads to the next picker: start date, start hour, end date, end hour.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Tapping the from-date field opens a DatePickerDialog with a DateSetListener, and the
        // picks below rely on each pick opening the next picker.
        screen.fromDateEditText.performClick();
        assertTrue(shadowOf((DatePickerDialog) Ui.latestDialog()).getOnDateSetListenerCallback() instanceof DateSetListener);
        // Date, hour, date, hour fill from date, from time, to date and to time in that order;
        // hours 10 and 13 on one day make a three-hour block, above the one-hour minimum.
        Ui.pickDate(tomorrow);
        Ui.pickHour(10);
        Ui.pickDate(tomorrow);
        Ui.pickHour(13);
        String day = tomorrow.format(Ui.DMY);
        assertEquals(day, screen.fromDateEditText.getText().toString());
        // Hours show in 12-hour form with minutes fixed at 00, so hour 13 shows as "01:00 PM".
        assertEquals("10:00 AM", screen.fromTimeEditText.getText().toString());
        assertEquals(day, screen.toDateEditText.getText().toString());
        assertEquals("01:00 PM", screen.toTimeEditText.getText().toString());
        screen.etRemark.setText("Tyre change");

        screen.btnSubmit.performClick();
        // The success toast marks the request's end; the fields and ticks are checked only after
        // it, since the screen empties them on success.
        waitFor(() -> "Blocked Successfully".equals(Ui.toast()));
        assertEquals("", screen.fromDateEditText.getText().toString());
        assertEquals("", screen.toTimeEditText.getText().toString());
        assertEquals(List.of(false, false), ticks(screen.checkBoxesScooty));
        // The server's two earlier blocks come first, then one row per ticked scooty with the
        // 24-hour times 10:00 and 13:00 and the same remark; these titles carry no registration.
        assertEquals(List.of(
                "Honda Shine " + LocalDate.now().plusDays(1).format(Ui.DMY) + " 09:00 - "
                        + LocalDate.now().plusDays(2).format(Ui.DMY) + " 18:00 Servicing",
                "Hercules Roadeo " + LocalDate.now().plusDays(3).format(Ui.DMY) + " 10:00 - "
                        + LocalDate.now().plusDays(3).format(Ui.DMY) + " 16:00 Reserved for a walk-in customer",
                "Honda Activa 6G " + day + " 10:00 - " + day + " 13:00 Tyre change",
                "TVS Jupiter " + day + " 10:00 - " + day + " 13:00 Tyre change"), blocksAtStandIn());

        // Back after a block opens a fresh home; the blocked list holds the new blocks.
        screen.onBackPressed();
        // Back after a successful block starts HomeActivity as the next activity.
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        BlockedBikesActivity blocked = start(BlockedBikesActivity.class);
        waitFor(() -> blocked.bikeList != null);
        // The title counts the rows: the two earlier blocks plus the two new ones make 4.
        assertEquals("Blocked Products (4)", blocked.getTitle().toString());
    }

    /** Nothing ticked, each empty field, a past start hour today, an end not after the start: no request. */
    @Test
    public void theScreensChecksStopTheRequest() throws Exception {
        signIn(1);
        // The server's list is read before any click so the end of the test can prove that no
        // block was stored.
        List<String> before = blocksAtStandIn();
        BlockABikeActivity screen = openScreen();
        screen.findViewById(R.id.cycleRB).performClick();
        // With nothing ticked the message names the chosen type, Cycle here since it was picked on
        // the line above.
        screen.btnSubmit.performClick();
        assertEquals("Please select at least one Cycle", Ui.toast());

        screen.checkBoxesCycle[0].performClick();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        String[] messages = {"Please select the from date", "Please select the from time", "Please select the to date",
                "Please select the to time"};
        // Each pass submits with the next field still empty; the screen names that field and opens
        // its picker, and the pick fills it, so the loop ends with tomorrow 15:00 to tomorrow
        // 16:00.
        for (int field = 0; field < 4; field++) {
            screen.btnSubmit.performClick();
            assertEquals(messages[field], Ui.toast());
            // The empty field's picker opens; picking in it fills the field.
            if (field % 2 == 0) {
                assertTrue(Ui.latestDialog() instanceof DatePickerDialog);
                Ui.pickDate(tomorrow);
            } else {
                assertTrue(Ui.latestDialog() instanceof TimePickerDialog);
                Ui.pickHour(field == 1 ? 15 : 16);
            }
        }

        // An end hour not after the start on one day: cleared, with its picker open again.
        screen.toTimeEditText.performClick();
        // 14 on the same day as a 15:00 start ends before it, so the end hour is refused and
        // cleared.
        Ui.pickHour(14);
        assertEquals("End time must be greater than start time", Ui.toast());
        assertEquals("", screen.toTimeEditText.getText().toString());
        // 15 equals the start hour, which gets its own message rather than the end-before-start
        // one.
        Ui.pickHour(15);
        assertEquals("Minimum 1 hour time interval", Ui.toast());
        assertEquals("", screen.toTimeEditText.getText().toString());
        // After the two refusals the to time is empty again, so submit stops at the missing-field
        // check.
        screen.btnSubmit.performClick();
        assertEquals("Please select the to time", Ui.toast());

        // A start hour not after now, today: the start of this very hour.
        int hour = Ui.awayFromHourEdge().getHour();
        screen.fromDateEditText.performClick();
        Ui.pickDate(LocalDate.now());
        screen.fromTimeEditText.performClick();
        // Picking the current hour today is refused, since a start hour must be later than now.
        Ui.pickHour(hour);
        assertEquals("Time must be greater than current time", Ui.toast());
        assertEquals("", screen.fromTimeEditText.getText().toString());

        // An unchanged server list and redirectToHome still false show that none of the refused
        // submits stored a block.
        assertEquals(before, blocksAtStandIn());
        assertFalse(screen.redirectToHome);
    }
}
