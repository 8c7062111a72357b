/*
 * Reloads the editor's images, then runs the given task, and hides the progress layer only after
 * both, so the progress stays up through the caller's own work.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import common.util.MainThreadHelper;

public class LoadHeavyDataTask implements Runnable {

    public final VideoMakerActivity activity;
    public final MainThreadHelper.Task task;

    public LoadHeavyDataTask(VideoMakerActivity activity, MainThreadHelper.Task task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        VideoMakerActivity.accessReloadImages(activity);
        task.run();
        activity.hideProgressLayer();
    }
}
