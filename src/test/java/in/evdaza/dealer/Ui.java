/*
 * Static helpers that let tests act as a user would. They sign in through the real login screen,
 * read the newest toast and dialog, set picker values and press dialog buttons. They also call the
 * test server's endpoints over plain HTTP. Pressing a button idles the main looper, so the work
 * the click posted has run before the test checks its effect.
 */
package in.evdaza.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a person sees and does on a screen: messages and pickers. */
final class Ui {
    /**
     * The same dd-MM-yyyy form as the dates the app shows and sends.
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private Ui() {
    }

    /** Signs in through LoginActivity, as the dealer does; returns the screen. */
    static LoginActivity signInWith(String username, String password) {
        // setup() takes the screen through create, start and resume before the fields are filled,
        // so the click runs on a live activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailField.setText(username);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        return login;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the day in the date picker on top, as a person does: the date, then OK. */
    static void pickDate(LocalDate day) {
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        // DatePickerDialog months are zero-based, so March (3) goes in as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the hour (0-23) in the time picker on top, then OK. */
    static void pickHour(int hour) {
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        // Minutes are always 0; only whole hours are picked.
        dialog.updateTime(hour, 0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static String title(AlertDialog dialog) {
        // A null dialog gives null here rather than the string "null" that String.valueOf would
        // produce.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    static String message(AlertDialog dialog) {
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a dialog's button and lets the main looper run what that posts. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main looper, so its effects are in place when press
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns at least a minute before the next hour starts (waiting out the last minute of one),
     * so that the code's own reading of "now" falls in the same hour and day as the test's.
     */
    static LocalDateTime awayFromHourEdge() {
        LocalDateTime now = LocalDateTime.now();
        if (now.getMinute() == 59) {
            try {
                // For example, at 10:59:20 it sleeps 40 s to the hour plus 1 s, waking at
                // 11:00:01, which is 59 minutes clear of the next edge.
                Thread.sleep(Duration.between(now, now.truncatedTo(ChronoUnit.HOURS).plusHours(1)).toMillis() + 1000);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than returning a time that may sit on
                // the hour edge.
                throw new AssertionError(e);
            }
            now = LocalDateTime.now();
        }
        return now;
    }

    /** Asks the stand-in directly (not through the app): POST /api/v2/dealer/{name}. */
    static JSONObject api(String base, String name, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/v2/dealer/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or more makes getInputStream throw, so a failed call fails the test
        // instead of parsing an error body.
        return new JSONObject(get(c));
    }

    static String get(String url) throws Exception {
        return get((HttpURLConnection) new URL(url).openConnection());
    }

    private static String get(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            // Reads the whole body and decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
