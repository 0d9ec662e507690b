/*
 * Stateless helpers used around network calls: a connectivity check, a long Snackbar message,
 * form-encoding a JSON object into a POST body, and moving an URL onto another host named by a
 * system property. The instance field kind is only ever set by the constructor.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Connectivity, message and request-body helpers shared by every screen and API task.
 */
public final class AppUtils {

    public final int kind;

    public AppUtils(int kind) {
        this.kind = kind;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The POST body: every key and value of the object, URL-encoded, as "k1=v1&k2=v2".
     */
    public static String toPostData(JSONObject params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The separator goes before every pair but the first, so an empty object gives "" and
            // a single key gives no '&'.
            if (result.length() > 0) {
                result.append('&');
            }
            // opt returns the raw value and String.valueOf turns it into text, so numbers and
            // booleans are sent in string form; encoding turns a space into '+' and an '&' inside
            // a value into %26, which keeps pairs apart, e.g. {"a":"x y"} becomes "a=x+y".
            result.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * The system property "dealer.api.base" (e.g. http://127.0.0.1:8080) replaces the scheme and
     * host of an API or page URL; without it the URL stands as given.
     */
    public static String apiUrl(String url) {
        String base = System.getProperty("dealer.api.base");
        return base == null ? url : base + url.substring(url.indexOf('/', "https://".length()));
    }
}
