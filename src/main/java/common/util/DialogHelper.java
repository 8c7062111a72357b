/*
 * A single shared instance tracks at most one loading dialog at a time and builds three-button
 * confirm dialogs. showLoadingDialog and dismissLoadingDialog share the loadingDialog field, so a
 * new loading dialog always replaces the old one.
 */
package common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.videoeditor.nowatermark.videoeditorprime.R;

public final class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    public AlertDialog loadingDialog;

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity, String message) {
        // Closing any earlier dialog first keeps a single tracked loading dialog, so an old one is
        // never left on screen.
        dismissLoadingDialog();
        loadingDialog = AdDialogHelper.showLoadingDialog(activity);
        ((TextView) loadingDialog.findViewById(R.id.tvLoadingMessage)).setText(message);
    }

    /**
     * Safe to call repeatedly. The field is cleared whether or not a dialog was showing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * All four labels are string resource ids. cancel maps to the neutral button, yes to the
     * positive and no to the negative, and each listener is used for the button in the same
     * position.
     */
    public AlertDialog showConfirmDialog(Activity activity, int message, int cancel, int yes, int no,
                                         DialogInterface.OnClickListener onCancel,
                                         DialogInterface.OnClickListener onYes,
                                         DialogInterface.OnClickListener onNo) {
        return new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(cancel, onCancel)
                .setPositiveButton(yes, onYes).setNegativeButton(no, onNo).show();
    }
}
