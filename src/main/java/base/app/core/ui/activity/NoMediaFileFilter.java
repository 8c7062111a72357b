/*
 * File filter that keeps only regular files whose names do not start with a dot; folders fail
 * isFile, so subfolders are dropped along with dot-files.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through the files of a folder that the media library should see, not hidden ones.
 */
public class NoMediaFileFilter implements FileFilter {

    public final VideoMakerActivity activity;

    public NoMediaFileFilter(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().startsWith(".");
    }
}
