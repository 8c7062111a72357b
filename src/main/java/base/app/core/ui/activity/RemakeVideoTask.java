/*
 * Counts one more remake, then hides the progress layer, resets the editor's state and renders
 * again.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import base.app.core.utils.video.VideoMaker;

/**
 * Makes the video again at the resolution of the last one.
 */
public class RemakeVideoTask implements Runnable {

    public final VideoMakerActivity activity;
    public final int count;

    public RemakeVideoTask(VideoMakerActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        activity.remakeCount = count + 1;
        activity.hideProgressLayer();
        // Read before accessResetEditorState, so the new render uses the previous VideoMaker's
        // resolution whatever the reset does.
        int resolution = VideoMakerActivity.accessVideoMaker(activity).resolution;
        VideoMakerActivity.accessResetEditorState(activity);
        VideoMakerActivity.accessRenderVideo(activity, resolution);
    }
}
