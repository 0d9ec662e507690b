package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartActivityTest extends DealerTestBase {

    @Test
    public void newInstallReachesSignIn() {
        start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
