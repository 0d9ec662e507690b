/*
 * Opens the account and company screens as signed-in dealers and checks each view against the test
 * server's record for that dealer, then waits for the photo or logo to load. Each test signs in
 * before starting its activity and waits for a view's visibility to change before asserting, since
 * the screens fill their views only after their request returns. The third test stops the server
 * first to drive the failure path.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/** Jobs 10 (account) and 11 (company): the stand-in's data for the signed-in dealer, images included. */
public class AccountCompanyTest extends DealerTestBase {

    @Test
    public void accountShowsTheDealersInformationAndPhoto() {
        signIn(1);
        AccountActivity account = start(AccountActivity.class);
        // Asserting only once the content view is visible keeps the checks from reading the views
        // before the answer is bound to them.
        waitFor(() -> account.contentView.getVisibility() == View.VISIBLE);
        assertEquals("EVD0001", text(account.accountIdView));
        assertEquals("Arjun Motors", text(account.nameView));
        assertEquals("arjun@dealer1.example", text(account.emailView));
        assertEquals("9876543210", text(account.mobileView));
        assertEquals("dealer1", text(account.usernameView));
        // The expected join date is computed from today, 400 days back in dd-MM-yyyy, so it tracks
        // the day the test runs.
        assertEquals(LocalDate.now().minusDays(400).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(account.joinDateView));
        waitForPhoto(account.photoView);
    }

    @Test
    public void companyShowsTheDealersCompanyTaxBankAndLogo() {
        signIn(2);
        CompanyActivity company = start(CompanyActivity.class);
        waitFor(() -> company.contentView.getVisibility() == View.VISIBLE);
        assertEquals("Meera Wheels", text(company.companyNameView));
        assertEquals("BQWPM5678L", text(company.panView));
        assertEquals("29BQWPM5678L1Z2", text(company.gstView));
        assertEquals("45 Residency Road, Bengaluru, Karnataka 560025", text(company.addressView));
        assertEquals("HDFC Bank", text(company.bankNameView));
        assertEquals("Meera Iyer", text(company.accountHolderView));
        assertEquals("50100234567890", text(company.accountNoView));
        assertEquals("Savings", text(company.accountTypeView));
        assertEquals("HDFC0000456", text(company.ifscView));
        waitForPhoto(company.logoView);
    }

    /** A request that gets no JSON back (here no server) ends the wait with a message. */
    @Test
    public void anUnansweredRequestEndsTheWaitWithAMessage() {
        // Stopping the server before signing in and starting the screen means the screen's first
        // request gets no answer at all.
        server.stop();
        signIn(1);
        AccountActivity account = start(AccountActivity.class);
        // The progress view turning GONE marks the request as finished, so the snackbar is read
        // only after that.
        waitFor(() -> account.progressView.getVisibility() == View.GONE);
        assertEquals("Something went wrong. Please try after sometime.", snackbar(account));
    }
}
