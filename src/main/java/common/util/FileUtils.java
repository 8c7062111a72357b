/*
 * Static helpers for blank checks, the device language, lift-only touch handling, folder creation,
 * a connectivity check and media scanning. updateMediaFile is the single-path form of
 * scanMediaFiles.
 */
package common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import common.listener.VideoListListener;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text also counts as empty, so " " returns true.
        return text == null || text.trim().isEmpty();
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setOnTouchClickListener(View view, VideoListListener listener) {
        // Returning true consumes every event, so the view's own click and long-click handling
        // never runs. Only ACTION_UP reaches the listener, which gives one call per tap.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onViewTouch(v, event);
            }
            return true;
        });
    }

    public static boolean createFolder(String path) {
        File folder = new File(path);
        // Returns true when the directory already exists or mkdirs creates it along with missing
        // parents, and false when the path names an existing file or creation fails.
        return folder.isDirectory() || folder.mkdirs();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void scanMediaFiles(Context context, String[] paths) {
        // The null MIME types let the scanner infer types from the files. With no completion
        // callback, the method returns before the scan ends.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public static void updateMediaFile(Context context, String path) {
        scanMediaFiles(context, new String[]{path});
    }
}
