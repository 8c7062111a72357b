/* Stand-in for the analytics library's events: AnalyticsLog writes them to the log. */
package base.analytics.event;

public enum TrackingEvent {
    SAVE_VIDEO_480, SAVE_VIDEO_720, SAVE_VIDEO_1080, UNLOCK_THEME_IN_EDITOR, VIDEO_SAVED, VIDEO_SAVED_WITH_THEME
}
