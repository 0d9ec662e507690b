/*
 * A WebViewClient whose behaviour depends on kind. Kind 0 keeps link navigation inside the WebView
 * of a DailyCheckInActivity, but only while online. Kind 1 copies each finished page's title into
 * the title of a WebLInkActivity.
 */
package app.zenmevo;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.evdaza.dealer.DailyCheckInActivity;
import in.evdaza.dealer.WebLInkActivity;

import utils.AppUtils;

public final class LinkWebViewClient extends WebViewClient {
    public final AppCompatActivity activity;
    public final int kind;

    public LinkWebViewClient(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (kind) {
            case 0:
                DailyCheckInActivity act = ((DailyCheckInActivity) activity);
                if (!AppUtils.isNetworkAvailable(act.getApplicationContext())) {
                    Toast.makeText(act, "Please Check Internet Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    view.loadUrl(url);
                }
                // Returning true marks the navigation as handled here, so when offline the toast
                // appears and the page stays as it is.
                return true;

            default:
                // Other kinds use the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 1:
                ((WebLInkActivity) activity).setTitle(view.getTitle());
                break;

            default:
                super.onPageFinished(view, url);
                break;
        }
    }
}
