/*
 * Builds runtime permission requests and the dialog shown once a permission can only be granted in
 * system settings.
 */
package common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.videoeditor.nowatermark.videoeditorprime.R;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Asks for permission under requestCode, with read storage and camera added when asked.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode,
                                         boolean withReadStorage, boolean withCamera) {
        // Order is the given permission, then read storage, then camera. Asking with
        // withReadStorage only yields two entries.
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        if (withReadStorage) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (withCamera) {
            permissions.add(Manifest.permission.CAMERA);
        }
        // The answer comes back to the activity's onRequestPermissionsResult under the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    /**
     * For a permission the user won't be asked for again: a dialog that leads to the app's
     * settings. Cancel closes the screen when finishOnCancel is set.
     */
    public static AlertDialog showSettingsDialog(Activity activity, boolean finishOnCancel, boolean storage) {
        // storage picks the storage message over the camera one; the buttons are the same either
        // way.
        return new AlertDialog.Builder(activity)
                .setMessage(storage ? R.string.permission_storage_settings : R.string.permission_camera_settings)
                .setPositiveButton(R.string.text_settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.text_button_cancel_dialog, (dialog, which) -> {
                    // When finishOnCancel is false, Cancel only closes the dialog.
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .show();
    }
}
