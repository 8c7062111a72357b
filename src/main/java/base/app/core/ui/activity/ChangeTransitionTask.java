/*
 * Runs on the editor after a transition is picked: it changes the VideoMaker's transition, hides
 * the progress layer and resets playback so the preview shows the change from the start.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;

import base.app.core.utils.video.VideoMaker;
import base.app.core.utils.video.effect.TransitionType;

/**
 * Sets the chosen transition; forceTransition also puts the editor's transition length on it.
 */
public class ChangeTransitionTask implements Runnable {

    public final VideoMakerActivity activity;
    public final boolean randomGrid;
    public final TransitionType type;
    public final boolean forceTransition;

    public ChangeTransitionTask(VideoMakerActivity activity, boolean randomGrid, TransitionType type, boolean forceTransition) {
        this.activity = activity;
        this.randomGrid = randomGrid;
        this.type = type;
        this.forceTransition = forceTransition;
    }

    @Override
    public void run() {
        VideoMaker videoMaker = VideoMakerActivity.accessVideoMaker(activity);
        // Runs before setTransition, so the editor's transitionDuration is already in place when
        // the new type is applied; when forceTransition is false the VideoMaker keeps the length
        // it already had.
        if (forceTransition) {
            videoMaker.setTransitionDuration(activity.transitionDuration, false, false);
        }
        videoMaker.setTransition(type, randomGrid);
        activity.hideProgressLayer();
        VideoMakerActivity.accessResetPlayback(activity);
    }
}
