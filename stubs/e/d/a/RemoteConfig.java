/*
 * Stand-in for the remote config library's timeout helper: runs the given fallback on the main
 * thread once the fetch has had TIMEOUT_MILLIS.
 */
package e.d.a;

import android.os.Handler;
import android.os.Looper;

public final class RemoteConfig {

    public static final long TIMEOUT_MILLIS = 5000;

    private static RemoteConfig instance;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void startTimeout(Runnable onTimeout) {
        new Handler(Looper.getMainLooper()).postDelayed(onTimeout, TIMEOUT_MILLIS);
    }
}
