/*
 * Runs one of two startup steps for the start screen, chosen by step. Step 0 hides an indicator
 * when navigation is not allowed. Otherwise it sends a logged-out user to login, or else begins
 * notification setup. Any other step clears the activity's exitPending flag.
 */
package app.zenmevo;

import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;

import prefs.PrefsHelper;
import in.evdaza.dealer.LoginActivity;
import in.evdaza.dealer.R;
import in.evdaza.dealer.StartActivity;

public final class StartupRunnable implements Runnable {

    public final int step;
    public final StartActivity activity;

    public StartupRunnable(StartActivity startActivity, int step) {
        this.step = step;
        this.activity = startActivity;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                StartActivity startActivity = this.activity;
                if (!startActivity.allowNavigation) {
                    // 8 is View.GONE, so the view leaves the layout, and nothing else happens on
                    // this path.
                    startActivity.findViewById(R.id.fad_live_indicator_text).setVisibility(8);
                    return;
                }
                try {
                    if (PrefsHelper.getLoginState(startActivity.getApplicationContext()) == 0) {
                        final Intent intent = new Intent(startActivity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity.finish();
                        startActivity.startActivity(intent);
                        return;
                    }
                    // Android 13+ needs a runtime permission before notifications can be shown
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        startActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                        return;
                    } else {
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenResultCallback(startActivity));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Runs for every step value other than 0.
                this.activity.exitPending = false;
                return;
        }
    }
}
