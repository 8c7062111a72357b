/* Stand-in for the analytics library: no analytics service here, so each event goes to the log. */
package base.analytics.event;

import android.util.Log;

public final class AnalyticsLog {

    private AnalyticsLog() {
    }

    public static void log(String tag, String event) {
        Log.i("Analytics", tag + ": " + event);
    }
}
