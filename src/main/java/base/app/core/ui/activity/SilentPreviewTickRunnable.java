/*
 * Loops the preview without calling accessResetPlayback: at the end it sets the frame back to 0
 * and keeps ticking.
 */
package base.app.core.ui.activity;

import android.os.Handler;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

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
