/*
 * Touch listener that plays the given animation on the touched view when the finger goes down.
 */
package base.app.core.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

/**
 * Plays the click animation on the start text when it is touched; the touch goes on to the
 * button around it.
 */
public class StartButtonTouchListener implements View.OnTouchListener {

    public final Activity activity;
    public final Animation animation;

    public StartButtonTouchListener(Activity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN starts the animation, so it plays once per touch rather than on every
        // move event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(animation);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
