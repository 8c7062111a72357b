package base.app.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class CameraPermissionHelper {

    private CameraPermissionHelper() {
    }

    /**
     * Runs onGranted when the camera may be used; otherwise asks for it under requestCode, and the
     * activity's permission result goes on from there.
     */
    public static void requestCamera(Activity activity, int requestCode, Runnable onGranted) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }
}
