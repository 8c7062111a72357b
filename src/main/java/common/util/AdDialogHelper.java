/*
 * Shows and hides a blocking loading dialog built from the dialog_loading layout. DialogHelper
 * uses it for its own loading dialog.
 */
package common.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.videoeditor.nowatermark.videoeditorprime.R;

public final class AdDialogHelper {

    private AdDialogHelper() {
    }

    /**
     * The dialog cannot be cancelled, so back or an outside tap will not close it; the caller
     * keeps the returned dialog and must dismiss it.
     */
    public static AlertDialog showLoadingDialog(Activity activity) {
        return new AlertDialog.Builder(activity).setView(R.layout.dialog_loading).setCancelable(false).show();
    }

    public static void dismissLoadingDialog(Activity activity, AlertDialog dialog) {
        // Dismissing is skipped when the dialog is null, already hidden, or the activity is
        // finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
