/*
 * Static helpers over the default SharedPreferences: saveBoolean writes one flag synchronously
 * with commit(), and getScore/setScore use the int under "Score", read as 0 when absent.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class AppPrefs {

    public static void saveBoolean(Context context, String key, boolean isDone) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, isDone);
        editor.commit();
    }



    public static int getScore(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("Score", 0);
    }

    public static void setScore(Context context, int score) {
        // Only scores up to 2 are stored; a larger value is ignored and the old one kept.
        if (score < 2 || score == 2) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Score", score).apply();
        }
    }
}
