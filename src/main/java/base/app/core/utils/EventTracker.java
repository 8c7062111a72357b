/*
 * Logs an analytics event under its enum constant name, tagged with the simple class name of the
 * context passed in, such as the calling activity.
 */
package base.app.core.utils;

import android.content.Context;

import base.analytics.event.AnalyticsLog;
import base.analytics.event.TrackingEvent;

public final class EventTracker {

    private EventTracker() {
    }

    public static void logEvent(Context context, TrackingEvent event) {
        AnalyticsLog.log(context.getClass().getSimpleName(), event.name());
    }
}
