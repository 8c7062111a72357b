package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import android.view.View;

import kit.ads.manager.AdStore;

/**
 * Shows the banner's place only once a banner loaded.
 */
public class BannerAdListener implements AdStore.AdLoadListener {

    public final VideoMakerActivity activity;

    public BannerAdListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.layoutAdMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        activity.layoutAdMain.setVisibility(View.GONE);
    }
}
