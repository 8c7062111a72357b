/*
 * Hides the progress layer, then restarts the editor's player through accessRestartPlayer, whereas
 * RestartPreviewTask resets playback.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

public class ReplayPreviewTask implements Runnable {

    public final VideoMakerActivity activity;

    public ReplayPreviewTask(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgressLayer();
        VideoMakerActivity.accessRestartPlayer(activity);
    }
}
