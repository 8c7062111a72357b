/*
 * Fixed paths under external storage where the app keeps its output videos, fonts, theme songs and
 * downloaded themes, plus the default values for remote config.
 */
package base.app.core.config;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class Constants {

    /**
     * Evaluated once when the class loads, so the storage root is read at that moment and never
     * read again.
     */
    public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "VideoSlideshow";
    public static final String OUTPUT_FOLDER = APP_FOLDER + File.separator + "Output";
    public static final String FONT_FOLDER = APP_FOLDER + File.separator + "Font";
    /** The built-in theme's songs, as DEFAULT_THEME_AUDIO + name + ".mp3". */
    public static final String DEFAULT_THEME_AUDIO = APP_FOLDER + File.separator + "ThemeAudio" + File.separator;
    public static final String MY_ONLINE_MUSIC = APP_FOLDER + File.separator + "Themes";

    private Constants() {
    }

    /**
     * Builds a new map on each call, so a caller can change its copy without affecting other
     * callers.
     */
    public static Map<String, Object> getDefaultConfig() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("VIDEO_MAKER_NAVIGATE_APP", "");
        defaults.put("VIDEO_MAKER_TIMER_SHOW_FULL", 20000L);
        return defaults;
    }
}
