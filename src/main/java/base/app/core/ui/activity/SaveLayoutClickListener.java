/*
 * Hides the save video layout when clicked, using GONE so the layout also gives up its space.
 */
package base.app.core.ui.activity;

import android.view.View;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

public class SaveLayoutClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public SaveLayoutClickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoMakerActivity.accessLayoutSaveVideo(activity).setVisibility(View.GONE);
    }
}
