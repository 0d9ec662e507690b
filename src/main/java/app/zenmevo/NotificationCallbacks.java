/*
 * Serves as both the notification permission result callback and the token request listener for
 * the login screen. A grant starts a token fetch with this same object as listener, which then
 * stores the token in deviceToken. A denial only shows a toast.
 */
package app.zenmevo;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.google.firebase.messaging.FirebaseMessaging;

import in.evdaza.dealer.LoginActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NotificationCallbacks implements OnCompleteListener, ActivityResultCallback {

    public final LoginActivity activity;

    public NotificationCallbacks(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onComplete(Task task) {
        LoginActivity loginActivity = this.activity;
        // A failed task or a null result leaves deviceToken as it was.
        if (task.isSuccessful() && task.getResult() != null) {
            loginActivity.deviceToken = (String) task.getResult();
        }
    }

    // Result of the notification permission request
    @Override
    public void onActivityResult(Object granted) {
        LoginActivity loginActivity = this.activity;
        if ((Boolean) granted) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this);
            return;
        }
        Toast.makeText(loginActivity.getApplicationContext(), "Permission denied. You will not receive the notifications", Toast.LENGTH_LONG).show();
    }
}
