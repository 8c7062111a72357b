/*
 * Formats whole seconds as zero-padded minutes and seconds, with Locale.US keeping the digits
 * ASCII. Minutes never wrap into hours: 3600 gives 60:00.
 */
package base.app.core.utils;

import java.util.Locale;

public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** Seconds as m:ss, e.g. 75 gives 01:15. */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
