/*
 * Videos are grouped in a LinkedHashMap keyed by bucket name, so folders keep the order in which
 * their newest video was met, and each folder's videos stay newest first. The activity's folder
 * list is changed only on the UI thread, after the cursor has closed. The loading dialog is hidden
 * on both the permission path and the success path.
 */
package base.app.core.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.LorriLor.VideoSlideshow.model.Video;
import com.LorriLor.VideoSlideshow.ui.activity.ListVideoJoinActivity;

import base.app.core.model.VideoFolder;

import common.util.PermissionHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs on a worker: reads the device's videos from MediaStore, groups them by folder and hands the
 * folders to the screen on the main thread. Without storage permission it asks for it
 * instead, unless it was refused for good.
 */
public class VideoListCallback implements Runnable {

    public final ListVideoJoinActivity activity;

    public VideoListCallback(ListVideoJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // storageDenied is a flag on the activity; while it is set, the dialog is hidden but no
        // new permission request is made.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.runOnUiThread(() -> {
                activity.hideLoadingDialog();
                if (!activity.storageDenied) {
                    PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            102, true, false);
                }
            });
            return;
        }
        Map<String, VideoFolder> folders = new LinkedHashMap<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        // Try-with-resources closes the cursor; if query returns null, the loop's null check stops
        // at once and the folder list ends up empty.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indices follow the order of the columns array: 0 path, 1 display name, 2
                // duration, 3 bucket name.
                String folder = cursor.getString(3);
                VideoFolder videoFolder = folders.get(folder);
                // The first video of a bucket creates its folder; LinkedHashMap accepts a null
                // key, so videos with no bucket name still share one folder.
                if (videoFolder == null) {
                    videoFolder = new VideoFolder(folder);
                    folders.put(folder, videoFolder);
                }
                videoFolder.getVideos().add(new Video(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        // The map is built off the UI thread and copied in whole, so the adapter sees the list
        // only once it is complete.
        activity.runOnUiThread(() -> {
            activity.folders.clear();
            activity.folders.addAll(folders.values());
            activity.folderAdapter.notifyDataSetChanged();
            activity.hideLoadingDialog();
        });
    }
}
