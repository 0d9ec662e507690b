/*
 * Shows the daily check-in page in a full-screen WebView. With a network, onCreate appends the
 * user id to the check-in address, enables JavaScript, exposes a DealerJsBridge to the page as the
 * object named Android, and loads the page. Offline it shows a toast and leaves webView null. Back
 * must be pressed twice within two seconds to leave.
 */
package in.evdaza.dealer;


import app.zenmevo.DealerJsBridge;
import app.zenmevo.InAppWebViewClient;
import app.zenmevo.LinkWebViewClient;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import utils.AppUtils;

public class DailyCheckInActivity extends AppCompatActivity {
    public WebView webView;

    public boolean exitPending = false;

    //User details
    public int userId;

    public String checkInUrl = AppUtils.apiUrl("https://www.dealer-portal.example/mobappdealercheckin");



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_check_in);

        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(DailyCheckInActivity.this, "Please Check Internet Connection!", Toast.LENGTH_SHORT).show();

        }
        else
        {
            userId = PrefsHelper.getUserId(getApplicationContext());
            // The id becomes the last path segment, so user 42 loads the base address followed by
            // /42. The append runs once per instance, because onCreate does.
            checkInUrl = checkInUrl+"/"+userId;

            webView = findViewById(R.id.check_in_webview);
            LinkWebViewClient webViewClient = new LinkWebViewClient(DailyCheckInActivity.this, 0);
            webView.setWebViewClient( webViewClient );

            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setUserAgentString("Android");

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(false);


            webView.addJavascriptInterface(new DealerJsBridge(this), "Android");
            webView.loadUrl(checkInUrl);



            // A WebView holds one client at a time, so from here on its callbacks go to this
            // InAppWebViewClient rather than to the LinkWebViewClient set above.
            webView.setWebViewClient(new InAppWebViewClient());
        }//else



    }//end oncreate


    @Override
    public final void onBackPressed() {

        if (exitPending) {
            super.onBackPressed();
        }
        else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The flag is cleared 2000 ms later on the main thread. After that, a second Back
            // shows the toast again instead of exiting.
            new Handler().postDelayed(() -> exitPending = false, 2000);
        }//else
    }
}
