/*
 * Drives the sign-in screen. typeIn starts LoginActivity, fills both fields and clicks sign in,
 * and each test then reads the result from the next started activity, the snackbar, PrefsHelper
 * and the server's dealer records. A successful sign-in stores the session and device token both
 * locally and on the server, while empty fields or no network stop before any request. Server
 * answers of code 101 map a field name to a fixed message, and code 102 shows the server's own
 * error_msg. The other tests cover the signed-in redirect, the two links and the double back to
 * exit.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;

import app.zenmevo.ApiTask;
import prefs.PrefsHelper;

/** Job 2: LoginActivity against the stand-in dealer API. */
public class LoginActivityTest extends DealerTestBase {

    /**
     * Returns the activity so a test can then wait on its progress dialog or read its snackbar.
     */
    private LoginActivity typeIn(String username, String password) {
        LoginActivity login = start(LoginActivity.class);
        login.emailField.setText(username);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        return login;
    }

    /** The job: each seed dealer signs in; the session is stored and the check-in or home opens. */
    @Test
    public void bothSeedDealersSignInToTheCheckInOrHome() {
        typeIn("dealer1", "secret1");
        // Dealer 1's sign-in opens the daily check-in while dealer 2's below opens home, so both
        // destinations are covered.
        assertEquals(DailyCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, PrefsHelper.getLoginState(app));
        assertEquals(1, PrefsHelper.getUserId(app));
        assertEquals("k1-7f3a9c21d4e8", PrefsHelper.getString(app, "api_key"));
        assertEquals("Arjun Motors", PrefsHelper.getString(app, "name"));
        // The token is found both in prefs and on the server's record for dealer 1, so sign-in
        // sends it with the request.
        assertEquals(deviceToken(), PrefsHelper.getString(app, "fcm_reg_id"));
        assertEquals(deviceToken(), server.dealer(1).optString("fcm_reg_id"));

        // Clearing the session first keeps the second start from being redirected straight home,
        // as aSignedInDealerGoesStraightHome shows a stored session does.
        PrefsHelper.clearSession(app);
        // The username field also accepts an email address, which ends up stored under the email
        // key.
        typeIn("meera@dealer2.example", "secret2");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, PrefsHelper.getUserId(app));
        assertEquals("meera@dealer2.example", PrefsHelper.getString(app, "email"));
    }

    // ---- the form's checks -----------------------------------------------------------------

    @Test
    public void emptyFieldsAndNoNetworkAreReportedWithoutARequest() {
        // The checks stop at the first empty field, so the username is reported before the
        // password.
        LoginActivity login = typeIn("", "secret2");
        assertEquals("Please enter username!", snackbar(login));
        login.emailField.setText("dealer2");
        login.passwordField.setText("");
        login.loginButton.performClick();
        assertEquals("Please enter your password!", snackbar(login));
        // With the network off both fields are filled, so only the connectivity check stops it. A
        // null progressDialog and no fcm_reg_id on dealer 2 show that no request was made.
        network(false);
        login.passwordField.setText("secret2");
        login.loginButton.performClick();
        assertEquals("Please Check Internet Connection!", snackbar(login));
        assertNull(login.progressDialog);
        assertFalse(server.dealer(2).has("fcm_reg_id"));
        assertEquals(0, PrefsHelper.getLoginState(app));
    }

    // ---- the server's answers: 101 field errors, 102 message -------------------------------

    @Test
    public void aWrongPasswordGetsTheServersMessageAndNoSession() {
        LoginActivity login = typeIn("dealer2", "secret1");
        // The answer arrives after the request completes, so the test waits for the dialog to
        // close before reading the snackbar.
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("Invalid username or password", snackbar(login));
        assertEquals(0, PrefsHelper.getLoginState(app));
        // No activity was started, so a refused sign-in leaves the user on the form.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aBlankUsernameGetsTheServersFieldError() {
        // Three spaces pass the form's empty check, since a request is made, and the server
        // answers with its username field error.
        LoginActivity login = typeIn("   ", "secret2");
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("Please enter valid username", snackbar(login));
    }

    @Test
    public void everyFieldErrorAndMessageClosesTheDialogAndIsShown() {
        // Both fields empty leave progressDialog null because no request starts. The loop gives it
        // a fresh showing dialog each pass so that its dismissal can be checked.
        LoginActivity login = typeIn("", "");
        String[][] answers = {
            {"{\"code\":101,\"success\":false,\"messages\":{\"password\":[\"x\"]}}", "Please enter valid password"},
            {"{\"code\":101,\"success\":false,\"messages\":{\"fcm_reg_id\":[\"x\"]}}",
                "Something went wrong. Please try after sometime."},
            {"{\"code\":102,\"success\":false,\"messages\":{\"error_msg\":\"Account blocked\"}}", "Account blocked"},
            {"Exception: java.net.ConnectException: Connection refused", "Something went wrong. Please try after sometime."},
        };
        for (String[] answer : answers) {
            login.progressDialog = new ProgressDialog(login);
            login.progressDialog.show();
            // Each raw answer goes straight to ApiTask's onPostExecute, testing the answer
            // handling without the network. A field name the screen has no message for, and text
            // that is not JSON, both fall back to the generic message.
            new ApiTask(13, login).onPostExecute(answer[0]);
            assertFalse(answer[1], login.progressDialog.isShowing());
            assertEquals(answer[1], snackbar(login));
        }
    }

    // ---- the rest of the screen ------------------------------------------------------------

    @Test
    public void aSignedInDealerGoesStraightHome() {
        signIn(1);
        LoginActivity login = start(LoginActivity.class);
        // A stored login state sends the screen straight home and finishes it.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theRegisterAndForgotLinksOpenTheirScreens() {
        LoginActivity login = start(LoginActivity.class);
        login.registerLink.performClick();
        assertEquals(NewUserActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.forgotLink.performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void twoBacksExitAndOneIsForgottenAfterTwoSeconds() {
        LoginActivity login = start(LoginActivity.class);
        // The shared helper reads exitPending to see whether a first back press is still waiting
        // for its second.
        assertTwoBacksExit(login, () -> login.exitPending);
    }
}
