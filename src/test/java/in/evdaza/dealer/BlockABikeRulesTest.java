/*
 * Calls BlockABikeActivity's static helpers directly to pin down its rules: hour conversion both
 * ways, what the pickers' listeners write, and the schedule checks. check fills the four fields
 * and runs validateSchedule alone, while submit fills the same fields behind a ticked vehicle and
 * presses Submit, so each rule is shown both right after a pick and at submit time. Both reset
 * toasts first, so a null message means the checks passed.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import app.zenmevo.DateSetListener;
import app.zenmevo.TimeSetListener;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules job 20 rests on: BlockABikeActivity's hour conversion and schedule checks. */
public class BlockABikeRulesTest extends DealerTestBase {

    /**
     * Locale.US fixes the AM/PM markers, so the expected labels do not depend on the device
     * language.
     */
    private static final DateTimeFormatter HOUR_12 = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private BlockABikeActivity screen;

    @Before
    public void openScreen() {
        signIn(1);
        screen = start(BlockABikeActivity.class);
    }

    /** Fills the four fields; a null day or hour leaves its field empty. */
    private void fill(LocalDate fromDate, Integer fromHour, LocalDate toDate, Integer toHour) {
        // Resetting toasts keeps a message left from an earlier case from being read as this
        // one's.
        ShadowToast.reset();
        // fromDate is never null here; only the other three fields can be left empty.
        screen.fromDateEditText.setText(fromDate.format(Ui.DMY));
        screen.fromTimeEditText.setText(fromHour == null ? "" : LocalTime.of(fromHour, 0).format(HOUR_12));
        screen.toDateEditText.setText(toDate == null ? "" : toDate.format(Ui.DMY));
        screen.toTimeEditText.setText(toHour == null ? "" : LocalTime.of(toHour, 0).format(HOUR_12));
    }

    /** The checks run after a pick; returns their message, or null when they pass. */
    private String check(LocalDate fromDate, Integer fromHour, LocalDate toDate, Integer toHour) {
        fill(fromDate, fromHour, toDate, toHour);
        BlockABikeActivity.validateSchedule(screen);
        return Ui.toast();
    }

    /** The same fields sent with Submit, one vehicle ticked; returns the message. */
    private String submit(LocalDate fromDate, int fromHour, LocalDate toDate, int toHour) {
        // Waits for the vehicle list and ticks the first bike, since Submit stops early when
        // nothing is ticked.
        waitFor(() -> screen.checkBoxesBike != null);
        screen.checkBoxesBike[0].setChecked(true);
        fill(fromDate, fromHour, toDate, toHour);
        screen.btnSubmit.performClick();
        return Ui.toast();
    }

    @Test
    public void hourConversion() {
        EditText field = new EditText(screen);
        // Every hour 0 to 23 is checked three ways: setHourText writes the 12-hour label,
        // to24HourFormat turns it back, and 24-hour text passes through unchanged; e.g. hour 13
        // gives "01:00 PM" and back "13:00".
        for (int hour = 0; hour < 24; hour++) {
            String label = LocalTime.of(hour, 0).format(HOUR_12);
            BlockABikeActivity.setHourText(screen, hour, field);
            assertEquals(label, field.getText().toString());
            String hour24 = String.format("%02d:00", hour);
            assertEquals(label, hour24, BlockABikeActivity.to24HourFormat(label));
            assertEquals("24-hour text stays as it is", hour24, BlockABikeActivity.to24HourFormat(hour24));
        }
        // The two ends of the 12-hour clock: 12 AM is 00:00 and 12 PM is 12:00, not the other way
        // round.
        assertEquals(List.of("12:00 AM", "12:00 PM", "00:00", "12:00"), List.of(LocalTime.MIDNIGHT.format(HOUR_12),
                LocalTime.NOON.format(HOUR_12), BlockABikeActivity.to24HourFormat("12:00 AM"),
                BlockABikeActivity.to24HourFormat("12:00 PM")));

        // The pickers' listeners write "dd-MM-yyyy" (month 0-based in) and "hh:00 AM/PM" (minutes dropped).
        new DateSetListener(screen, 0).onDateSet(null, 2031, 0, 5);
        // The second constructor argument picks the field, 0 for the from field and 1 for the to
        // field; month 10 is written as 11, and 13:30 as "01:00 PM".
        new DateSetListener(screen, 1).onDateSet(null, 2031, 10, 25);
        new TimeSetListener(screen, 0).onTimeSet(null, 0, 45);
        new TimeSetListener(screen, 1).onTimeSet(null, 13, 30);
        assertEquals(List.of("05-01-2031", "25-11-2031", "12:00 AM", "01:00 PM"), List.of(
                screen.fromDateEditText.getText().toString(), screen.toDateEditText.getText().toString(),
                screen.fromTimeEditText.getText().toString(), screen.toTimeEditText.getText().toString()));
    }

    @Test
    public void startHourMustBeAfterNowToday() {
        // now is the current hour: start hours up to and including it are refused today, later
        // ones pass.
        int now = Ui.awayFromHourEdge().getHour();
        LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
        for (int hour = 0; hour < 24; hour++) {
            String message = check(today, hour, null, null);
            // E.g. during hour 14, hours 0 to 14 today give the message and clear the from time,
            // 15 to 23 pass, and every hour tomorrow passes.
            if (hour <= now) {
                assertEquals("today " + hour + ":00", "Time must be greater than current time", message);
                assertEquals("", screen.fromTimeEditText.getText().toString());
            } else {
                assertNull("today " + hour + ":00", message);
            }
            assertNull("tomorrow " + hour + ":00", check(tomorrow, hour, null, null));
        }

        // On submit too, e.g. when the hour picked earlier has passed since: no request.
        assertEquals("Time must be greater than current time", submit(today, now, tomorrow, 1));
        assertEquals("", screen.fromTimeEditText.getText().toString());
        assertFalse(screen.redirectToHome);
    }

    @Test
    public void endMustBeAfterStartOnOneDay() {
        LocalDate day = LocalDate.now().plusDays(1), next = day.plusDays(1);
        // On one day 15 to 14 ends before the start, and so does 23 to 0, because 12 AM is hour 0,
        // the day's first.
        assertEquals("End time must be greater than start time", check(day, 15, day, 14));
        assertEquals("", screen.toTimeEditText.getText().toString());
        assertEquals("End time must be greater than start time", check(day, 23, day, 0));
        // Equal hours get the separate minimum-interval message, whether at 15 or at midnight.
        assertEquals("Minimum 1 hour time interval", check(day, 15, day, 15));
        assertEquals("Minimum 1 hour time interval", check(day, 0, day, 0));
        assertEquals("", screen.toTimeEditText.getText().toString());
        assertNull(check(day, 15, day, 16));
        assertNull("12 AM is the day's first hour", check(day, 0, day, 11));
        assertNull("12 PM is noon", check(day, 12, day, 13));
        // Hours are compared only when both dates match, so 23 to 1 on the next day passes.
        assertNull("another day", check(day, 23, next, 1));
        // With no end hour picked there is nothing to compare, so no message.
        assertNull("end not picked yet", check(day, 15, day, null));

        // On submit too: no request.
        assertEquals("End time must be greater than start time", submit(day, 15, day, 14));
        assertEquals("Minimum 1 hour time interval", submit(day, 0, day, 0));
        assertEquals("", screen.toTimeEditText.getText().toString());
        assertFalse(screen.redirectToHome);
    }
}
