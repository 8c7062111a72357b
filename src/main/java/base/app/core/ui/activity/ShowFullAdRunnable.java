/*
 * Ad callback for the video join list: the join screen opens when the full-screen ad closes, so
 * joining waits for the ad.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.ListVideoJoinActivity;

import common.listener.AdCallback;

public class ShowFullAdRunnable implements AdCallback {

    public final ListVideoJoinActivity activity;

    public ShowFullAdRunnable(ListVideoJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.openJoinActivity();
    }
}
