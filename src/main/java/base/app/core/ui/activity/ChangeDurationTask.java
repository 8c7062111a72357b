/*
 * Applies a new per-photo duration to the editor and refreshes the frame count, the duration label
 * and playback to match it.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import base.app.core.utils.TimeFormatter;
import base.app.core.utils.video.VideoMaker;

public class ChangeDurationTask implements Runnable {

    public final VideoMakerActivity activity;
    public final float duration;

    public ChangeDurationTask(VideoMakerActivity activity, float duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Written before the frame count and the duration are read below, so both are taken after
        // the change; the field is static, so every VideoMaker shares it.
        VideoMaker.imageDuration = duration;
        VideoMaker videoMaker = VideoMakerActivity.accessVideoMaker(activity);
        VideoMakerActivity.accessSetDurationFrames(activity, videoMaker.getTotalFrames());
        // getDuration is cast to int before formatting, which drops any fraction.
        VideoMakerActivity.accessTxtDuration(activity).setText(TimeFormatter.formatTime((int) videoMaker.getDuration()));
        activity.hideProgressLayer();
        VideoMakerActivity.accessResetPlayback(activity);
    }
}
