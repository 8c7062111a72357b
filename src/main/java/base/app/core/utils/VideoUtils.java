/*
 * Reads a video file's duration from its metadata with MediaMetadataRetriever and releases the
 * retriever on every path.
 */
package base.app.core.utils;

import android.media.MediaMetadataRetriever;

public final class VideoUtils {

    private VideoUtils() {
    }

    /** The video's length in milliseconds, 0 when it can't be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing metadata gives 0, and a bad path or a non-numeric value is caught below, so
            // failure always reaches the caller as 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Errors from release are swallowed so they can't replace the result already
                // chosen.
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
