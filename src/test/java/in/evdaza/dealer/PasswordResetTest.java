/*
 * Walks the password reset flow across three screens. askOtp goes from sign-in's Forgot link
 * through ForgetPasswordActivity to FpassOTPVerify, verify enters a code and follows on to
 * CreateNewPasswordActivity, and submit fills both password fields. The OTP screen keeps the user
 * id and current OTP in fields, while temporary values live in prefs under tmp_ keys that the
 * later screens read. Tests that start a screen directly seed those prefs first. Each screen's
 * local checks stop before any request, and a refused API key sends the user to sign-in with the
 * temporary key emptied.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;

import prefs.PrefsHelper;

/** Jobs 3-5: forgot password, verify OTP, new password, against the stand-in dealer API. */
public class PasswordResetTest extends DealerTestBase {

    /** Sign in's Forgot link, then the username: the OTP screen that the app opens. */
    private FpassOTPVerify askOtp(String username) {
        LoginActivity login = start(LoginActivity.class);
        login.forgotLink.performClick();
        ForgetPasswordActivity forgot = follow(ForgetPasswordActivity.class);
        forgot.emailInput.setText(username);
        forgot.findViewById(R.id.reset_button).performClick();
        return follow(FpassOTPVerify.class);
    }

    private CreateNewPasswordActivity verify(FpassOTPVerify otp, String code) {
        otp.otpInput.setText(code);
        otp.verifyButton.performClick();
        return follow(CreateNewPasswordActivity.class);
    }

    private static void submit(CreateNewPasswordActivity screen, String password, String confirm) {
        screen.passwordInput.setText(password);
        screen.confirmPasswordInput.setText(confirm);
        screen.submitButton.performClick();
    }

    /** Job 3: a username asks for an OTP; the OTP screen holds the one that the stand-in made. */
    @Test
    public void forgotPasswordReachesTheOtpScreenWithTheStandInsOtp() {
        FpassOTPVerify otp = askOtp("dealer1");
        assertEquals("1", otp.userId);
        // The screen holds the OTP the server stored for dealer 1, so tests can enter the right
        // code.
        assertEquals(server.dealer(1).optString("otp_code"), otp.otpCode);
    }

    /** Job 4: the countdown gives way to resend, which gets a new OTP; the right one opens job 5. */
    @Test
    public void theCountdownGivesWayToResendAndTheRightOtpOpensTheNewPassword() {
        FpassOTPVerify otp = askOtp("dealer2");
        assertEquals(View.VISIBLE, otp.timerText.getVisibility());
        assertEquals(View.GONE, otp.resendButton.getVisibility());
        // Idling the main looper advances the countdown. After 10 seconds the timer reads a value
        // from 10 to 29. After 21 more seconds, 31 in all, the timer hides and resend shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(otp.timerText.getText().toString().matches("\\(00: [12]\\d\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.GONE, otp.timerText.getVisibility());
        assertEquals(View.VISIBLE, otp.resendButton.getVisibility());

        // Removing the stored code lets the check below show that resend made the server store a
        // code again.
        server.dealer(2).remove("otp_code");
        otp.resendButton.performClick();
        waitFor(() -> !otp.progressDialog.isShowing());
        assertEquals(" OTP Sent Successfully!", lastToast());
        assertEquals(server.dealer(2).optString("otp_code"), otp.otpCode);
        // The resent code is also saved under tmp_otpcode in prefs.
        assertEquals(otp.otpCode, PrefsHelper.getString(app, "tmp_otpcode"));

        // Verifying with the resent code shows the screen checks against the new OTP.
        verify(otp, otp.otpCode);
        assertEquals("Success OTP", lastToast());
    }

    /** Job 5: the new password is stored and the dealer signs in with it. */
    @Test
    public void theNewPasswordSignsTheDealerIn() {
        FpassOTPVerify otp = askOtp("dealer2");
        CreateNewPasswordActivity screen = verify(otp, otp.otpCode);
        submit(screen, "fresh-pass", "fresh-pass");
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("Successfully Updated!", lastToast());
        assertEquals("fresh-pass", server.dealer(2).optString("password"));
        // A successful update empties the temporary API key in prefs.
        assertEquals("", PrefsHelper.getString(app, "tmp_apikey"));

        // Reaching home with the new password shows the server stored it.
        login.emailField.setText("dealer2");
        login.passwordField.setText("fresh-pass");
        login.loginButton.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, PrefsHelper.getUserId(app));
    }

    // ---- forgot password: its checks and answers -------------------------------------------

    @Test
    public void forgotPasswordChecksTheUsernameAndTheNetwork() {
        ForgetPasswordActivity forgot = start(ForgetPasswordActivity.class);
        View reset = forgot.findViewById(R.id.reset_button);
        // With nothing typed, the local check stops the request.
        reset.performClick();
        assertEquals("Please enter username!", snackbar(forgot));

        // An unknown username passes the local check but gets the server's field error, and no
        // screen opens.
        forgot.emailInput.setText("nobody");
        reset.performClick();
        waitFor(() -> !forgot.progressDialog.isShowing());
        assertEquals("Please enter valid username", snackbar(forgot));
        assertNull(shadowOf(app).getNextStartedActivity());

        network(false);
        forgot.emailInput.setText("dealer1");
        reset.performClick();
        assertEquals("Please Check Internet Connection!", snackbar(forgot));
        // Dealer 1 has no otp_code, so no request reached the server.
        assertFalse(server.dealer(1).has("otp_code"));
    }

    @Test
    public void forgotPasswordLinksBackToSignIn() {
        ForgetPasswordActivity forgot = start(ForgetPasswordActivity.class);
        forgot.findViewById(R.id.login_link).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(forgot.isFinishing());
    }

    // ---- the OTP screen: its checks and answers --------------------------------------------

    @Test
    public void anEmptyOrWrongOtpIsRefused() {
        FpassOTPVerify otp = askOtp("dealer1");
        otp.verifyButton.performClick();
        assertEquals("Enter OTP Code", snackbar(otp));
        // Choosing between 1000 and 1001 always gives a code different from the real one.
        String wrong = otp.otpCode.equals("1000") ? "1001" : "1000";
        otp.otpInput.setText(wrong);
        otp.verifyButton.performClick();
        // A wrong code is refused with a toast; the null progressDialog checked at the end shows
        // no request was made for it.
        assertEquals("Invalid OTP Code!", lastToast());
        network(false);
        otp.otpInput.setText(otp.otpCode);
        otp.verifyButton.performClick();
        assertEquals("Please Check Internet Connection!", snackbar(otp));
        // Resend checks the network before sending as well.
        otp.resendButton.performClick();
        assertEquals("Please Check Internet Connection!", snackbar(otp));
        assertNull(otp.progressDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anApiKeyErrorOnResendSignsOutToSignIn() {
        // Seeding the tmp_ prefs lets the OTP screen start without the forgot-password step. The
        // key given here is refused by the server on resend.
        PrefsHelper.putString(app, "tmp_userid", "1");
        PrefsHelper.putString(app, "tmp_apikey", "stale-key");
        PrefsHelper.putString(app, "tmp_otpcode", "4321");
        FpassOTPVerify otp = start(FpassOTPVerify.class);
        otp.resendButton.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Invalid API Request", lastToast());
        assertFalse(otp.progressDialog.isShowing());
        // The refusal empties the temporary key in prefs.
        assertEquals("", PrefsHelper.getString(app, "tmp_apikey"));
    }

    // ---- the new password: its checks and answers ------------------------------------------

    @Test
    public void theNewPasswordIsCheckedBeforeItIsSent() {
        // The seeded prefs take the place of what the OTP step stores, and the screen reads its
        // user and key from them.
        PrefsHelper.putString(app, "tmp_userid", "2");
        PrefsHelper.putString(app, "tmp_apikey", "k2-52be06f19a33");
        CreateNewPasswordActivity screen = start(CreateNewPasswordActivity.class);
        // Checks run in order: empty password, fewer than 6 characters (5 here), empty
        // confirmation, then a mismatch, each stopping with its toast.
        String[][] cases = {
            {"", "", "Enter Your Password!"},
            {"abc12", "abc12", "Use atleast 6 characters."},
            {"abc123", "", "Confirm Your Password!"},
            {"abc123", "abc124", "Mismatch Confirm Password!"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1]);
            assertEquals(c[2], lastToast());
        }
        network(false);
        submit(screen, "abc123", "abc123");
        assertEquals("Please Check Internet Connection!", snackbar(screen));
        assertNull(screen.progressDialog);
        // Dealer 2 keeps the old password, so nothing reached the server.
        assertEquals("secret2", server.dealer(2).optString("password"));
    }

    @Test
    public void anApiKeyErrorOnTheNewPasswordSignsOutToSignIn() {
        PrefsHelper.putString(app, "tmp_userid", "2");
        PrefsHelper.putString(app, "tmp_apikey", "stale-key");
        CreateNewPasswordActivity screen = start(CreateNewPasswordActivity.class);
        // A valid pair passes the checks, so the request is sent and its refusal sends the user to
        // sign-in.
        submit(screen, "abc123", "abc123");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Invalid API Request", lastToast());
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("secret2", server.dealer(2).optString("password"));
    }
}
