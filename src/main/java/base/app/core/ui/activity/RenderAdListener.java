package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import android.view.View;

import kit.ads.manager.AdStore;

/**
 * Shows the ad's place on the render screen only once an ad loaded.
 */
public class RenderAdListener implements AdStore.AdLoadListener {

    public final VideoMakerActivity activity;

    public RenderAdListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.layoutAdRender.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        activity.layoutAdRender.setVisibility(View.GONE);
    }
}
