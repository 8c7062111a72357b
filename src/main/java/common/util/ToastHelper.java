package common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere; App.onCreate hands it the context.
 */
public final class ToastHelper {

    public static Context appContext;

    private ToastHelper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
