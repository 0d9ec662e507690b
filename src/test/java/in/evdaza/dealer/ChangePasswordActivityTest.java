/*
 * Drives the change-password screen by filling its three fields and pressing submit, then checks
 * the resulting dialog, toast or snackbar. After each outcome it clears the session and signs in
 * again through the login screen, which shows on the server side which password is now valid. The
 * field checks run in a fixed order, and each case is built so that only one of them fails.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefsHelper;

/** Job 21: change password, its field checks, and signing in with the new password. */
public class ChangePasswordActivityTest extends DealerTestBase {

    /**
     * Sets all three fields and submits in one step, so each case replaces whatever the previous
     * one left in the fields.
     */
    private static void fill(ChangePasswordActivity screen, String current, String next, String confirm) {
        screen.oldPasswordField.setText(current);
        screen.newPasswordField.setText(next);
        screen.confirmPasswordField.setText(confirm);
        screen.submitButton.performClick();
    }

    @Test
    public void afterAChangeTheDealerSignsInWithTheNewPassword() {
        signIn(2);
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        fill(screen, "secret2", "wheels2024", "wheels2024");
        // Waiting on the "Password Changed" title, not on any dialog, skips the "Please wait..."
        // dialog shown while the request runs.
        waitFor(() -> "Password Changed".equals(Ui.title(ShadowAlertDialog.getLatestAlertDialog())));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your password has been updated successfully.", Ui.message(done));
        // On success the screen empties all three fields.
        assertEquals("", screen.oldPasswordField.getText().toString());
        assertEquals("", screen.newPasswordField.getText().toString());
        assertEquals("", screen.confirmPasswordField.getText().toString());
        Ui.press(done, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(done.isShowing());

        // Clearing the session signs the app out, so the next sign-in must go through the login
        // screen with a real password.
        PrefsHelper.clearSession(app);
        LoginActivity old = Ui.signInWith("dealer2", "secret2");
        // The old password is now refused.
        waitFor(() -> "Invalid username or password".equals(snackbar(old)));
        Ui.signInWith("dealer2", "wheels2024");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new password signs in dealer 2, whose id is stored in preferences.
        assertEquals(2, PrefsHelper.getUserId(app));
    }

    /** The screen's own checks, in order, then a wrong current password answered by the stand-in. */
    @Test
    public void fieldChecksAndAWrongCurrentPassword() {
        signIn(2);
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        // Each row holds current, new and confirm passwords and the expected toast; every row
        // keeps the earlier fields valid, so the messages prove the order: empty current, empty
        // new, empty confirm, new under 6 characters ("wheel" has 5), then a mismatch.
        String[][] cases = {
                {"", "wheels2024", "wheels2024", "Enter your current password"},
                {"secret2", "", "wheels2024", "Enter your new password"},
                {"secret2", "wheels2024", "", "Enter confirm password"},
                {"secret2", "wheel", "wheel", "Enter minimum 6 characters for new password"},
                {"secret2", "wheels2024", "wheels2025", "Confirm password does not match"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            fill(screen, c[0], c[1], c[2]);
            assertEquals(c[3], Ui.toast());
            // progressDialog staying null shows that none of these field errors started a request.
            assertNull("no request for: " + c[3], screen.progressDialog);
        }

        // A wrong current password passes every local check, so it reaches the server, whose
        // refusal comes back as a snackbar.
        fill(screen, "secret1", "wheels2024", "wheels2024");
        waitFor(() -> "Current password is incorrect".equals(snackbar(screen)));
        assertEquals("the fields stay for a retry", "secret1", screen.oldPasswordField.getText().toString());
        // The latest dialog is still the progress one, so no success dialog was shown.
        assertEquals("Please wait...", Ui.message(ShadowAlertDialog.getLatestAlertDialog()));

        // The password is unchanged: the dealer still signs in with the old one.
        PrefsHelper.clearSession(app);
        // Signing in with the old password still works, so the refused change left the password as
        // it was.
        Ui.signInWith("dealer2", "secret2");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
