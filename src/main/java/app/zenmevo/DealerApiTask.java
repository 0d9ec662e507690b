/*
 * Runs one of two POST calls off the main thread for the start screen, chosen by mode: 0 sends the
 * notification registration id, and any other value asks for the latest app version. onPreExecute
 * runs first and, in mode 0, may redirect and cancel before any request is sent. doInBackground
 * builds a form body from the activity's user id and api key, posts it, and returns either the
 * response body or an error string. onPostExecute parses that string as JSON and acts on the
 * activity. Every value it reads or writes lives on the StartActivity passed in.
 */
package app.zenmevo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import prefs.PrefsHelper;
import in.evdaza.dealer.LoginActivity;
import in.evdaza.dealer.StartActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

public final class DealerApiTask extends AsyncTask<String, Void, String> {

    /**
     * Selects the branch in all three callbacks: 0 for the registration id update, any other value
     * for the version check.
     */
    public final int mode;
    public final StartActivity activity;
    public DealerApiTask( final StartActivity startActivity, int mode) {
        this.mode = mode;

        this.activity = startActivity;
    }

    @Override
    public final void onPreExecute() {
        // Mode 0 is the only branch with work here. With a non-empty id, control falls through to
        // the default return and the request goes ahead.
        switch (this.mode) {
            case 0:
                StartActivity startActivity = this.activity;
                // Only an empty registration id reroutes here, and the request is cancelled so the
                // empty id is not posted.
                if (Objects.equals(startActivity.fcmRegId, "")) {
                    try {
                        // Login state 0 opens the login screen with NEW_TASK and CLEAR_TASK, so
                        // the back stack is dropped. Otherwise notification setup begins: a
                        // permission request on Android 13+, or a direct token request on older
                        // versions.
                        if (PrefsHelper.getLoginState(startActivity.getApplicationContext()) == 0) {
                            Intent intent = new Intent(startActivity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity.finish();
                            startActivity.startActivity(intent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            startActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                        } else {
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenResultCallback(startActivity));
                        }
                        cancel(true);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            default:
                return;
        }
    }


    @Override
    public final String doInBackground(final String... urls) {
        
        // Both branches have the same shape and differ only in URL and third field. Each catches
        // every Exception and turns a failure into text instead of throwing.
        switch (this.mode) {
            case 0: {
                
                StartActivity activity = this.activity;
        String result = "";
        try {
            URL url = new URL(AppUtils.apiUrl("https://www.dealerportal.example/api/v2/dealer/account/fcm_reg_id_update"));
            JSONObject postData = new JSONObject();
            postData.put("user_id", activity.userId);
            postData.put("api_key", activity.apiKey);
            postData.put("fcm_reg_id", activity.fcmRegId);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Sets 15-second limits on connecting and on each read. A timeout throws and becomes
            // the "Exception:" result.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            // getClass() only dereferences connectivityHelper. A null helper throws here, before
            // anything is written, and the call ends as an "Exception:" result.
            activity.connectivityHelper.getClass();
            // The body is the JSON object form-encoded by AppUtils.toPostData, written as UTF-8 by
            // the writer.
            writer.write(AppUtils.toPostData(postData));
            writer.flush();
            writer.close();
            os.close();
            // getResponseCode completes the request. Only 200 counts as success; any other status,
            // e.g. 500, yields "Getting Error: 500" without reading a body.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Lines are joined with no separator, so a multi-line body arrives as one line.
                // JSON parsing is unaffected, since line breaks between tokens are whitespace.
                String line = in.readLine();
                while (line != null) {
                    sb.append(line);
                    line = in.readLine();
                }
                in.close();
                result = sb.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        
                return result;
            }
            default: {
            
            StartActivity activity2 = this.activity;
                String result = "";
                try {
                    URL url = new URL(AppUtils.apiUrl("https://www.dealerportal.example/api/v2/dealer/extra/fetchAppLatestVersion"));
                    JSONObject postData = new JSONObject();
                    postData.put("user_id", activity2.userId);
                    postData.put("api_key", activity2.apiKey);
                    // Sends the installed version code the activity holds, authenticated by the
                    // same user_id and api_key pair as the other branch.
                    postData.put("current_version", activity2.installedVersionCode);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                    activity2.connectivityHelper.getClass();
                    writer.write(AppUtils.toPostData(postData));
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = in.readLine();
                        while (line != null) {
                            sb.append(line);
                            line = in.readLine();
                        }
                        in.close();
                        result = sb.toString();
                    } else {
                        result = "Getting Error: " + responseCode;
                    }
                } catch (Exception e) {
                    result = "Exception: " + e;
                }


                return result;
            }
        }
    }

    @Override
    public final void onPostExecute(final String s) {
        switch (this.mode) {
            case 0:
                
                
        StartActivity startActivity = this.activity;
        // doInBackground above never returns null. Non-JSON text, such as an error string, fails
        // parsing and is reported.
        if (s != null) {
            
            try {
                // A missing "code" or "success" key throws JSONException, which is caught below
                // and shown as the generic toast.
                JSONObject jObj = new JSONObject(s);
                // Code 100 with success true saves the id locally and routes the user on, now with an
                // unchanged id (daily check-in, a notification's target, or home).
                if (jObj.get("code").toString().equalsIgnoreCase("100")) {
                    if (jObj.get("success").toString().equalsIgnoreCase("true")) {
                        // The returned object is unused, but getJSONObject throws when "output" is
                        // absent or not an object. In that case the id is not saved and the user
                        // is not routed on.
                        jObj.getJSONObject("output");
                        PrefsHelper.putString(startActivity.getApplicationContext(), "fcm_reg_id", startActivity.fcmRegId);
                        startActivity.routeToNextScreen();
                    }
                } else if (jObj.get("code").toString().equalsIgnoreCase("101")) {
                    if (jObj.get("success").toString().equalsIgnoreCase("false")) {
                        // Keys are checked in the order user_id, api_key, fcm_reg_id. If several
                        // are present, the first one found decides the outcome.
                        JSONObject jErrObjs = jObj.getJSONObject("messages");
                        Toast t;
                        if (jErrObjs.has("user_id")) {
                            t = Toast.makeText(startActivity, "Invalid User Request", Toast.LENGTH_SHORT);
                        } else if (jErrObjs.has("api_key")) {
                            // Only an api_key error ends the session. Its toast is shown at once,
                            // stored session data is cleared and the login screen replaces the
                            // task; the return skips the shared t.show().
                            Toast.makeText(startActivity, "Invalid API Request", Toast.LENGTH_SHORT).show();
                            PrefsHelper.clearSession(startActivity.getApplicationContext());
                            final Intent intent = new Intent(startActivity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity.finish();
                            startActivity.startActivity(intent);
                            return;
                        } else if (jErrObjs.has("fcm_reg_id")) {
                            // Shows the first message in the fcm_reg_id array. An empty array
                            // throws JSONException, which is reported as "Something went wrong".
                            t = Toast.makeText(startActivity, jErrObjs.getJSONArray("fcm_reg_id").get(0).toString(), Toast.LENGTH_SHORT);
                        } else {
                            t = Toast.makeText(startActivity, "Something went wrong. Please try after sometime.", Toast.LENGTH_SHORT);
                        }
                        t.show();
                    }
                } else if (jObj.get("code").toString().equalsIgnoreCase("102") && jObj.get("success").toString().equalsIgnoreCase("false")) {
                    Toast.makeText(startActivity, jObj.getJSONObject("messages").get("error_msg").toString(), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(startActivity, "Something went wrong. Please try after sometime.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        
                return;
                default:
                    
            StartActivity activity2 = this.activity;
            if (s != null) {
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // Only code 100 with success true does anything. Other responses are silent,
                    // and checkAppVersion is not run.
                    if (jsonObj.get("code").toString().equalsIgnoreCase("100")) {
                        if (jsonObj.get("success").toString().equalsIgnoreCase("true")) {
                            // getInt also accepts a numeric string such as "42". A missing or
                            // non-numeric value throws and ends in the generic toast.
                            activity2.latestVersionCode = jsonObj.getInt("latestappv");
                            // The latest version is cached per day
                            String formatedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
                            // The key appends the day as dd-MM-yyyy in the default locale to
                            // appLatestVersionNo. The value is stored as text.
                            PrefsHelper.putString(activity2.getApplicationContext(), "appLatestVersionNo"+formatedDate, String.valueOf(activity2.latestVersionCode));
                            // Runs only after latestVersionCode is set and saved, so the check
                            // sees the new value.
                            activity2.checkAppVersion();

                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity2, "Something went wrong. Please try after sometime.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        
                    return;
        }
    }
}
