package base.app.core.config;

import java.util.HashMap;
import java.util.Map;

public final class Constants {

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
