/*
 * Thin static wrappers that pass the tag and message straight to android.util.Log at debug and
 * info level.
 */
package common.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
