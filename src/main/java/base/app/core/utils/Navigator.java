/*
 * Shows the help text in a plain dialog over the given activity; its OK button only dismisses it.
 */
package base.app.core.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.videoeditor.nowatermark.videoeditorprime.R;

public final class Navigator {

    private Navigator() {
    }

    public static void openHelp(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.text_help).setPositiveButton(android.R.string.ok, null).show();
    }
}
