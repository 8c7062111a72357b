package base.app.core.ui.activity;

import android.os.Handler;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

/**
 * The preview tick once the audio is removed: at the end it starts over without a player.
 */
public class SilentPreviewTickRunnable extends PreviewTickRunnable {

    public SilentPreviewTickRunnable(VideoMakerActivity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void startOver() {
        activity.currentFrame = 0;
        handler.postDelayed(this, 33);
    }
}
