/*
 * Refreshes the editor's duration label after a music pick. It shows whole seconds, computed as
 * total frames divided by VideoMaker.FPS; if FPS were 30, 95 frames would show 3 seconds.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import base.app.core.utils.TimeFormatter;
import base.app.core.utils.video.VideoMaker;

public class SelectedMusicTask implements Runnable {

    public final VideoMakerActivity activity;

    public SelectedMusicTask(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int seconds = VideoMakerActivity.accessVideoMaker(activity).getTotalFrames() / VideoMaker.FPS;
        VideoMakerActivity.accessTxtDuration(activity).setText(TimeFormatter.formatTime(seconds));
    }
}
