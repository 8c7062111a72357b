package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

/**
 * On the main thread once the video is written: leaves the render screen and hands the file on.
 */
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
