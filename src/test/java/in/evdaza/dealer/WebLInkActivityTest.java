/*
 * Checks that the web-link screen loads the URL from its "link" extra and takes its title from the
 * loaded page. Robolectric's WebView renders nothing. PageWebView therefore fetches the page
 * itself, keeps its title and reports the page finished to the screen's WebViewClient.
 */
package in.evdaza.dealer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Every WebView created in these tests gets PageWebView as its shadow.
 */
@Config(shadows = WebLInkActivityTest.PageWebView.class)
public class WebLInkActivityTest extends DealerTestBase {

    /** A WebView that loads the page over HTTP, takes its title, and then tells its client the page finished. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @RealObject private WebView view;
        private String title;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Keeps the base shadow's bookkeeping, so getLastLoadedUrl still returns this url.
            super.loadUrl(url);
            try (InputStream in = new URL(url).openStream()) {
                // The non-greedy match takes the first title on a single line; a page with none is
                // titled with the url itself.
                Matcher m = Pattern.compile("<title>(.*?)</title>")
                        .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                title = m.find() ? m.group(1) : url;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Posted rather than called, so onPageFinished runs on a later main-looper turn; a
            // WebViewClient must be set by then.
            new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished(view, url));
        }

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }
    }

    @Test
    public void showsTheLinksPageTitledFromThePage() {
        // DealerApi.receiptPage titles this page "Payment Receipt TXN50001", which the test waits
        // for.
        String link = server.baseUrl() + "/receipts/TXN50001";
        WebLInkActivity screen = start(WebLInkActivity.class, new Intent(app, WebLInkActivity.class).putExtra("link", link));
        assertEquals(link, shadowOf(screen.webView).getLastLoadedUrl());
        waitFor(() -> "Payment Receipt TXN50001".equals(screen.getTitle().toString()));
    }
}
