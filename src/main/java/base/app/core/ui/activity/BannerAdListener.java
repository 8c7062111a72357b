/*
 * Shows the editor's ad layout when an ad loads. When loading fails it hides the layout with GONE,
 * so the layout also gives up its space.
 */
package base.app.core.ui.activity;

import android.view.View;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import kit.ads.manager.AdStore;

public class BannerAdListener implements AdStore.AdLoadListener {

    public final VideoMakerActivity activity;

    public BannerAdListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    /**
     * RenderAdListener overrides this to apply the same show and hide handling to a different
     * layout.
     */
    public View adLayout() {
        return activity.layoutAdMain;
    }

    @Override
    public void onAdLoaded() {
        adLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        adLayout().setVisibility(View.GONE);
    }
}
