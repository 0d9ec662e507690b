/*
 * Links the start screen's two asynchronous steps. The permission result triggers a token request
 * with this object as its listener, and the token's completion stores the token on the activity
 * and moves the activity on. Since both paths end in onComplete, routeToNextScreen runs after the
 * permission result whatever the choice.
 */
package app.zenmevo;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import in.evdaza.dealer.StartActivity;

/**
 * Serves two callbacks for the start screen: the notification permission result and the device
 * token lookup, which hands the token on to the routing.
 */
public final class TokenResultCallback implements OnCompleteListener, ActivityResultCallback {

    public final StartActivity activity;

    public TokenResultCallback(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onComplete(Task task) {
        // A failed lookup leaves an empty token, which routes without a token update.
        activity.fcmRegId = task.isSuccessful() && task.getResult() != null ? (String) task.getResult() : "";
        activity.routeToNextScreen();
    }

    // Result of the notification permission request. A refusal still looks up the token, so that
    // the start screen goes on.
    @Override
    public void onActivityResult(Object granted) {
        if (!(Boolean) granted) {
            Toast.makeText(activity.getApplicationContext(), "Permission denied. You will not receive the notifications", Toast.LENGTH_LONG).show();
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this);
    }
}
