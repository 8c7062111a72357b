/*
 * Starts a render at the given height: hides the progress layer, resets the editor's state and
 * then renders. RemakeVideoTask takes the same steps using the last resolution.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

public class SaveVideoTask implements Runnable {

    public final VideoMakerActivity activity;
    public final int height;

    public SaveVideoTask(VideoMakerActivity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @Override
    public void run() {
        activity.hideProgressLayer();
        VideoMakerActivity.accessResetEditorState(activity);
        VideoMakerActivity.accessRenderVideo(activity, height);
    }
}
