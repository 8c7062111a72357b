/*
 * Drives preview playback by posting itself again on the handler. Each tick moves the activity's
 * frame counter forward and updates the seek bar, the time label and the preview. Posting stops
 * once the activity is no longer playing.
 */
package base.app.core.ui.activity;

import android.os.Handler;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import base.app.core.utils.TimeFormatter;
import base.app.core.utils.video.VideoMaker;

/**
 * One preview frame every 33 ms while playing: the photo, the seek bar and the time label move.
 * At the end the preview starts over with its music.
 */
public class PreviewTickRunnable implements Runnable {

    public final VideoMakerActivity activity;
    public final Handler handler;

    public PreviewTickRunnable(VideoMakerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Each tick checks whether playback is running, so a pending post that arrives after a
        // pause runs once and then stops.
        if (!VideoMakerActivity.accessIsPlaying(activity)) {
            return;
        }
        int frames = VideoMakerActivity.accessDurationFrames(activity);
        int frame = VideoMakerActivity.incrementCurrentFrame(activity);
        // Once the last frame is passed, startOver runs instead of drawing; subclasses change what
        // happens at that point.
        if (frame >= frames) {
            startOver();
            return;
        }
        // Progress in percent: frame 150 of 300 gives 50.
        VideoMakerActivity.accessSeekBar(activity).setProgress(frames == 0 ? 0 : frame * 100 / frames);
        // The bar's listener maps the percentage back to a coarser frame; the tick keeps its own.
        activity.currentFrame = frame + 1;
        // Integer division by VideoMaker.FPS, so the label shows whole seconds with the fraction
        // dropped.
        VideoMakerActivity.accessTxtTimeControl(activity).setText(TimeFormatter.formatTime(frame / VideoMaker.FPS));
        VideoMakerActivity.accessCustomPreview(activity).setCurrentFrame(frame);
        handler.postDelayed(this, 33);
    }

    public void startOver() {
        VideoMakerActivity.accessResetPlayback(activity);
    }
}
