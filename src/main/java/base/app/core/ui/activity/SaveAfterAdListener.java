/*
 * Waits for the full-screen ad to close before opening the save screen for the given video path,
 * so the save screen opens only after the ad is closed.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import common.listener.AdCallback;

public class SaveAfterAdListener implements AdCallback {

    public final VideoMakerActivity activity;
    public final String path;

    public SaveAfterAdListener(VideoMakerActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onAdClosed() {
        VideoMakerActivity.accessOpenSaveScreen(activity, path);
    }
}
