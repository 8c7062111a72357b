/*
 * Static access to one private SharedPreferences file named "video_slideshow". init must run
 * first; until then preferences is null and every accessor throws a NullPointerException.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {

    public static SharedPreferences preferences;

    private Preferences() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("video_slideshow", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the new value is visible to later getters at
        // once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
