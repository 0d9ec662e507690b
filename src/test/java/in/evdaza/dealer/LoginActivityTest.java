package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import prefs.PrefsHelper;

public class LoginActivityTest extends DealerTestBase {

    @Test
    public void seedDealerSignsInAndReachesHome() {
        LoginActivity login = start(LoginActivity.class);
        login.emailField.setText("dealer2");
        login.passwordField.setText("secret2");
        login.loginButton.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, PrefsHelper.getLoginState(app));
        assertEquals(2, PrefsHelper.getUserId(app));
    }
}
