/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which needs Google's servers. It has
 * only the calls the app makes: it makes one device token per process, keeps it, and hands it on
 * through a real Play services Task.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * New in each process, unlike Firebase's token, which persists across app restarts.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
