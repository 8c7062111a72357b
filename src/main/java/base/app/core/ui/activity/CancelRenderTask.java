/*
 * Takes the editor from rendering back to editing: it leaves render mode, hides the render panels
 * and the progress layer, then resets playback so the preview starts again.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

public class CancelRenderTask implements Runnable {

    public final VideoMakerActivity activity;

    public CancelRenderTask(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoMakerActivity.accessSetRenderLayout(activity, false);
        VideoMakerActivity.accessHideRenderPanels(activity);
        activity.hideProgressLayer();
        VideoMakerActivity.accessResetPlayback(activity);
    }
}
