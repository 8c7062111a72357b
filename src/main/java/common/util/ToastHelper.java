/*
 * Shows short toasts from string resources without an activity at hand. init must run before show.
 */
package common.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    public static Context appContext;

    private ToastHelper() {
    }

    public static void init(Context context) {
        // Holding the application context keeps no activity alive.
        appContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
