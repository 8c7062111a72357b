package base.app.core.config;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class Constants {

    public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "VideoSlideshow";
    /** Where made and joined videos are written. */
    public static final String OUTPUT_FOLDER = APP_FOLDER + File.separator + "Output";
    /** Fonts the user added, each in a subfolder. */
    public static final String FONT_FOLDER = APP_FOLDER + File.separator + "Font";
    /** The built-in theme's songs, as DEFAULT_THEME_AUDIO + name + ".mp3". */
    public static final String DEFAULT_THEME_AUDIO = APP_FOLDER + File.separator + "ThemeAudio" + File.separator;
    /** Downloaded themes, each in its own folder. */
    public static final String MY_ONLINE_MUSIC = APP_FOLDER + File.separator + "Themes";

    private Constants() {
    }

    /**
     * Values the remote config falls back to for keys it does not deliver.
     */
    public static Map<String, Object> getDefaultConfig() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("VIDEO_MAKER_NAVIGATE_APP", "");
        defaults.put("VIDEO_MAKER_TIMER_SHOW_FULL", 20000L);
        return defaults;
    }
}
