/*
 * Follows a dealer who needs a daily check-in from sign-in, through the check-in web page and its
 * JavaScript bridge, to home. The test signs in through the UI and confirms that a start is sent
 * to the check-in while it is not done. It then loads the page the WebView points at and collects
 * every Android.x() call written in the page text. Each call runs through callFromPage on a
 * separate thread, and afterwards the stored check-in status and the next start show the result.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.zenmevo.DealerJsBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import prefs.PrefsHelper;

/** Job 22: the check-in page for the signed-in dealer and its Android bridge. */
public class DailyCheckInActivityTest extends DealerTestBase {

    /**
     * Calls the bridge as the page's JavaScript does: `Android.name()` reaches only a public method
     * marked @JavascriptInterface, and runs on the WebView's own bridge thread, not the main thread.
     */
    private static void callFromPage(Object bridge, String name) throws Exception {
        // getMethod finds only public methods, so a missing or non-public bridge method fails here
        // with NoSuchMethodException, before the annotation is checked.
        Method method = bridge.getClass().getMethod(name);
        assertTrue(name + " is not open to the page", method.isAnnotationPresent(JavascriptInterface.class));
        // A one-element array lets the lambda hand an exception back to this thread; an error
        // thrown on the worker thread would otherwise be lost.
        Throwable[] failure = new Throwable[1];
        Thread javaBridge = new Thread(() -> {
            try {
                method.invoke(bridge);
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        javaBridge.start();
        // Waits at most 10 s; if the call is still running then, only a failure already recorded
        // is reported.
        javaBridge.join(10000);
        if (failure[0] != null) throw new AssertionError("Android." + name + "() failed", failure[0]);
    }

    @Test
    public void checkInOnThePageMarksTodayDoneAndOpensHome() throws Exception {
        Ui.signInWith("dealer1", "secret1");
        Intent checkIn = nextStarted();
        assertEquals(DailyCheckInActivity.class.getName(), checkIn.getComponent().getClassName());
        // A start made before the page is used must still lead to the check-in, because nothing
        // has marked it done yet.
        start(StartActivity.class);
        assertEquals("not done yet: the start goes to the check-in",
                DailyCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());

        DailyCheckInActivity screen = start(DailyCheckInActivity.class, checkIn);
        ShadowWebView web = shadowOf(screen.webView);
        String url = web.getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/mobappdealercheckin/1", url);
        assertTrue(screen.webView.getSettings().getJavaScriptEnabled());
        Object bridge = web.getJavascriptInterface("Android");
        assertTrue(bridge instanceof DealerJsBridge);

        String page = Ui.get(url);
        assertTrue(page.contains("Welcome, Arjun Motors"));
        List<String> calls = new ArrayList<>();
        // Collects the bridge calls in page order, so an extra, missing or reordered call in the
        // page fails the list comparison below.
        Matcher call = Pattern.compile("Android\\.(\\w+)\\(\\)").matcher(page);
        while (call.find()) calls.add(call.group(1));
        assertEquals(List.of("dailyCheckInDone", "openBlockABikeActivity"), calls);

        callFromPage(bridge, "openBlockABikeActivity");
        assertEquals(BlockABikeActivity.class.getName(), nextStarted().getComponent().getClassName());

        callFromPage(bridge, "dailyCheckInDone");
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masking keeps only the two asserted bits, so other flags do not matter, but both must be
        // set: home opens a new task with the earlier screens cleared.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, home.getFlags() & newTask);
        assertTrue(screen.isFinishing());
        // Once the page reports the check-in done, dealer 1's stored status is 1, and the start
        // below then goes home instead of to the check-in.
        assertEquals(1, PrefsHelper.getCheckInStatus(app, 1));

        start(StartActivity.class);
        assertEquals("done today: the start goes home", HomeActivity.class.getName(),
                nextStarted().getComponent().getClassName());
    }
}
