/*
 * Runs onGranted at once when the camera permission is already held. Otherwise it only asks for
 * it; the answer arrives in the activity's onRequestPermissionsResult under requestCode, where the
 * caller must act on it.
 */
package base.app.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class CameraPermissionHelper {

    private CameraPermissionHelper() {
    }

    public static void requestCamera(Activity activity, int requestCode, Runnable onGranted) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }
}
