/*
 * Opens a full-screen WebView on the URL passed in the "link" intent extra, with a toolbar whose
 * up arrow leaves the screen. onCreate sets up the toolbar before the WebView, and the URL is
 * loaded only after the LinkWebViewClient is attached, so that client handles the very first
 * navigation.
 */
package in.evdaza.dealer;

import app.zenmevo.LinkWebViewClient;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

/**
 * Shows the page of the "link" extra, such as a payment's receipt, titled from the page.
 */
public class WebLInkActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no support action bar exists, but setSupportActionBar on the
        // line above is what sets it here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.web_link_webview);
        webView.setWebViewClient(new LinkWebViewClient(this, 1));
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, so no menu item ever reaches the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
