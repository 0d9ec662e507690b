/*
 * Covers the dealer enquiry path: sign-in's Register link opens NewUserActivity, whose add button
 * opens DealerEnquiryForm. A valid enquiry shows a Success dialog whose button leads back to
 * NewUserActivity. fill sets the four fields and submits, and dialogAfter waits for the answer's
 * dialog to replace the progress dialog, checks its words and follows its button. Local checks run
 * in field order and stop with a toast before any request, no network stops with a snackbar, and a
 * mobile that passes locally can still get the server's field error.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 6-7: the new-dealer screen and the dealer enquiry form, against the stand-in dealer API. */
public class NewDealerTest extends DealerTestBase {

    private static void fill(DealerEnquiryForm form, String name, String email, String mobile, String location) {
        form.nameInput.setText(name);
        form.emailInput.setText(email);
        form.phoneInput.setText(mobile);
        form.locationInput.setText(location);
        form.submitButton.performClick();
    }

    /** Sends the enquiry, checks the dialog's words, presses OK and returns where that leads. */
    private String dialogAfter(DealerEnquiryForm form, String email, String mobile, String message) {
        // Resetting the shadow's record makes the latest dialog belong to this submission, so the
        // second call in a test cannot see the first call's dialog.
        ShadowAlertDialog.reset();
        fill(form, "Ravi Kumar", email, mobile, "Pune");
        // The progress dialog stays the latest dialog until the answer is handled, so a different
        // latest dialog means the response arrived.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != form.progressDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(form.progressDialog.isShowing());
        assertEquals("Success", shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Pressing the neutral button both starts the next screen and dismisses the dialog, which
        // the next lines check.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        String next = nextStarted().getComponent().getClassName();
        assertFalse(dialog.isShowing());
        return next;
    }

    /** Job 6: sign in's Register link, then the new-dealer button, opens the enquiry form. */
    @Test
    public void theNewDealerButtonOpensTheEnquiryForm() {
        start(LoginActivity.class).registerLink.performClick();
        NewUserActivity newDealer = follow(NewUserActivity.class);
        newDealer.findViewById(R.id.addUser).performClick();
        assertEquals(DealerEnquiryForm.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Job 7: a new enquiry and a repeated one get their two dialogs, each back to the new-dealer screen. */
    @Test
    public void aNewAndARepeatedEnquiryGetTheirDialogsAndLeadBack() {
        DealerEnquiryForm form = start(DealerEnquiryForm.class);
        // The box is ticked once and stays ticked for both submissions.
        form.agreeCheckBox.setChecked(true);
        assertEquals(NewUserActivity.class.getName(), dialogAfter(form, "ravi@mail.com", "9000011111",
                "Message has been sent. Our representative will contact you shortly!"));
        // Sending the same email and mobile again yields the already-received message, so the
        // server tells a repeat from a new enquiry.
        assertEquals(NewUserActivity.class.getName(), dialogAfter(form, "ravi@mail.com", "9000011111",
                "Success! We've already received your message. Our representative will contact you shortly."));
    }

    // ---- the form's checks -----------------------------------------------------------------

    @Test
    public void eachFieldIsCheckedInTurnBeforeARequest() {
        DealerEnquiryForm form = start(DealerEnquiryForm.class);
        // Each case breaks one field, with all earlier fields valid, so its toast shows which
        // check fires. The cases are an empty or one-letter name, an empty or two malformed
        // emails, an empty, 9-digit or 11-digit mobile, and a blank or one-letter location.
        String[][] cases = {
            {"", "ravi@mail.example", "9000011111", "Pune", "Enter Your Name!"},
            {"R", "ravi@mail.example", "9000011111", "Pune", "Enter Your Full Name!"},
            {"Ravi", "", "9000011111", "Pune", "Enter Your Email Id!"},
            {"Ravi", "ravi.mail.example", "9000011111", "Pune", "Enter Valid Email Id!"},
            {"Ravi", "ravi@Mail", "9000011111", "Pune", "Enter Valid Email Id!"},
            {"Ravi", "ravi@mail.example", "", "Pune", "Enter Your Mobile Number!"},
            {"Ravi", "ravi@mail.example", "900001111", "Pune", "Enter Valid 10 Digits Mobile Number!"},
            {"Ravi", "ravi@mail.example", "90000111112", "Pune", "Enter Valid 10 Digits Mobile Number!"},
            {"Ravi", "ravi@mail.example", "9000011111", " ", "Enter Your Business Location!"},
            {"Ravi", "ravi@mail.example", "9000011111", "P", "Enter Valid Location!"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], lastToast());
        }
        // No case got past the checks, so progressDialog was never created.
        assertNull(form.progressDialog);
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        DealerEnquiryForm form = start(DealerEnquiryForm.class);
        network(false);
        fill(form, "Ravi Kumar", "ravi@mail.example", "9000011111", "Pune");
        assertEquals("Please Check Internet Connection!", snackbar(form));
        assertNull(form.progressDialog);
    }

    @Test
    public void aMobileWithOtherThanDigitsGetsTheServersFieldError() {
        DealerEnquiryForm form = start(DealerEnquiryForm.class);
        // The hyphen keeps the length at 10, so the local check passes and the server rejects the
        // non-digit.
        fill(form, "Ravi Kumar", "ravi@mail.example", "90000-1111", "Pune");
        waitFor(() -> !form.progressDialog.isShowing());
        assertEquals("Please enter a valid 10-digit mobile number", snackbar(form));
        // The latest dialog is still the progress dialog, so no Success dialog was shown.
        assertSame(form.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
