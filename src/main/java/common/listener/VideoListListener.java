/*
 * One callback that receives both the touched view and the lifting MotionEvent, so implementers
 * can read where the finger rose.
 */
package common.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on a view registered with FileUtils.setOnTouchClickListener, delivered when the finger
 * is lifted.
 */
public interface VideoListListener {
    void onViewTouch(View view, MotionEvent event);
}
