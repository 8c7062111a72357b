/*
 * A row of equal-width buttons, one per entry in DURATIONS. Each click reports that button's
 * duration in seconds to the listener, read at click time, so the listener may be set after
 * construction.
 */
package com.LorriLor.VideoSlideshow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import base.app.core.listener.OnChangeCategoryListener;

public class CustomDurationDetailView extends LinearLayout {

    /**
     * Seconds per photo. Each value's label comes from float concatenation, so 2 shows as "2.0 s"
     * and 1.5 as "1.5 s".
     */
    public static final float[] DURATIONS = {1.5f, 2, 3, 4, 5};

    public OnChangeCategoryListener listener;

    public CustomDurationDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The lambda captures each iteration's own duration, so every button reports its own
        // value.
        for (float duration : DURATIONS) {
            Button button = new Button(context);
            button.setText(duration + " s");
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChangeDuration(duration);
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the five buttons, relying on
            // LinearLayout's default horizontal orientation.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnChangeCategoryListener(OnChangeCategoryListener listener) {
        this.listener = listener;
    }
}
