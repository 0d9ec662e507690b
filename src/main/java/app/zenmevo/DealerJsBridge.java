/*
 * Exposes methods to JavaScript running in the daily check-in WebView; each one acts on the
 * DailyCheckInActivity it was built with. Methods marked with JavascriptInterface run on the
 * WebView's own thread, not the main thread.
 */
package app.zenmevo;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import in.evdaza.dealer.BlockABikeActivity;
import in.evdaza.dealer.DailyCheckInActivity;
import in.evdaza.dealer.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import prefs.PrefsHelper;

public final class DealerJsBridge {

    public final DailyCheckInActivity act;

    public DealerJsBridge(DailyCheckInActivity act) {
        this.act = act;
    }

    @JavascriptInterface
    public void dailyCheckInDone() {
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // The key joins the dd-MM-yyyy local date with U and the user id, so the done mark is kept
        // per user per day.
        String key = "dailycheckin" + date + "U" + act.userId;
        PrefsHelper.putString(act.getApplicationContext(), key, "done");
        Intent i = new Intent(act, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing activities in the task, so Home becomes
        // the only one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.finish();
        act.startActivity(i);
        act.finish();
    }

    @JavascriptInterface
    public void openBlockABikeActivity() {
        act.startActivity(new Intent(act, BlockABikeActivity.class));
    }
}
