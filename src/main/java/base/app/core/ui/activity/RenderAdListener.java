/*
 * Uses the same ad show and hide handling as BannerAdListener, but on the layout shown during
 * rendering instead of the main one.
 */
package base.app.core.ui.activity;

import android.view.View;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

public class RenderAdListener extends BannerAdListener {

    public RenderAdListener(VideoMakerActivity activity) {
        super(activity);
    }

    @Override
    public View adLayout() {
        return activity.layoutAdRender;
    }
}
