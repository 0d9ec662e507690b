/*
 * Stores the dealer's sign-in session and per-day check-in flags as key/value pairs, with every
 * method going through one private accessor so all of them read and write the same file. saveLogin
 * writes all session keys in one edit, while clearSession wipes the whole file, check-in flags
 * included. Writes use apply, so the in-memory values change at once and the disk copy is written
 * later.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The dealer's session and cached values, in the SharedPreferences file "EvdazaDlrPre".
 */
public final class PrefsHelper {

    public static SharedPreferences prefs;

    private static SharedPreferences of(Context context) {
        return context.getSharedPreferences("EvdazaDlrPre", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, never null.
        return of(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        of(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        of(context).edit().remove(key).apply();
    }

    public static int getUserId(Context context) {
        // 0 means no stored id, as after clearSession.
        return of(context).getInt("user_id", 0);
    }

    /**
     * 1 when a dealer is signed in, else 0.
     */
    public static int getLoginState(Context context) {
        return of(context).getInt("login_state", 0);
    }

    public static void saveLogin(Context context, int userId, String apiKey, String name, String email,
                                 int checkInRequired) {
        // The check-in-required flag is keyed per user, e.g. user 7 is stored under
        // "dailycheckinRequiredU7", so one dealer's value is never read for another.
        of(context).edit()
                .putInt("login_state", 1)
                .putInt("user_id", userId)
                .putString("api_key", apiKey)
                .putString("name", name)
                .putString("email", email)
                .putInt("dailycheckinRequiredU" + userId, checkInRequired)
                .apply();
    }

    /**
     * 1 when the dealer's daily check-in page reported today's check-in done, else 0.
     */
    public static int getCheckInStatus(Context context, int userId) {
        // The key embeds today's date as dd-MM-yyyy in the device's default time zone, so a flag
        // written on an earlier day no longer matches and the status falls back to 0 each new day.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Only the exact text "done" counts; any other stored text, or none, gives 0.
        return getString(context, "dailycheckin" + date + "U" + userId).equals("done") ? 1 : 0;
    }

    public static void clearSession(Context context) {
        of(context).edit().clear().apply();
    }
}
