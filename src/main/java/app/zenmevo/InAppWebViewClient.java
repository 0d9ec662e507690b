/*
 * A WebViewClient that loads every non-null link inside the same WebView and then returns false.
 */
package app.zenmevo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InAppWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        view.loadUrl(url);
        return false;
    }
}
