/*
 * Runs StartActivity once and prints the server's base URL and the short class name of the first
 * screen started; it asserts nothing, so it fails only if a call throws.
 */
package in.evdaza.dealer;

import android.content.Intent;

import org.junit.Test;

/**
 * The README's start, not one of the tests: it opens StartActivity under Robolectric against the
 * stand-in dealer API and prints the screen that it reaches.
 */
public class StartHost extends DealerTestBase {

    @Test
    public void start() {
        start(StartActivity.class);
        Intent next = nextStarted();
        System.out.println("Stand-in dealer API at " + server.baseUrl());
        System.out.println("StartActivity reached: " + next.getComponent().getShortClassName());
    }
}
