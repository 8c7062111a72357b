/*
 * Hides the progress layer and resets the editor's playback; these are the closing steps the
 * change tasks end with, run here without changing anything first.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

public class RestartPreviewTask implements Runnable {

    public final VideoMakerActivity activity;

    public RestartPreviewTask(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgressLayer();
        VideoMakerActivity.accessResetPlayback(activity);
    }
}
