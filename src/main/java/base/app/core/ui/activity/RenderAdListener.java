package base.app.core.ui.activity;

import android.view.View;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

/**
 * Shows the ad's place on the render screen only once an ad loaded.
 */
public class RenderAdListener extends BannerAdListener {

    public RenderAdListener(VideoMakerActivity activity) {
        super(activity);
    }

    @Override
    public View adLayout() {
        return activity.layoutAdRender;
    }
}
