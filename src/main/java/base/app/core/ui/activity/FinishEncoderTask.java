/*
 * Runs when encoding ends: it leaves render mode and hides the progress layer, then passes the
 * finished file's path to the editor, which handles the rendered video.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

public class FinishEncoderTask implements Runnable {

    public final VideoMakerActivity activity;
    public final String path;

    public FinishEncoderTask(VideoMakerActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        VideoMakerActivity.accessSetRenderLayout(activity, false);
        activity.hideProgressLayer();
        VideoMakerActivity.accessHandleRenderedVideo(activity, path);
    }
}
