/*
 * Maps seek bar positions to tenths of a second and reports user drags as seconds. The view
 * registers itself as its own change listener, so any outside setOnSeekBarChangeListener call
 * would replace it and stop the reports.
 */
package com.LorriLor.VideoSlideshow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A bar over the video's length in tenths of a second; dragging it tells the listener the time.
 */
public class CustomTrimView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnSetTimeOfStickerListener {
        void onProgressUpdate(float seconds);
    }

    /**
     * Null until set; drags made before that are dropped.
     */
    public OnSetTimeOfStickerListener listener;

    public CustomTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setDuration(int seconds) {
        // Ten steps per second. setDuration(12) gives a maximum of 120, and progress 35 is
        // reported as 3.5 s.
        setMax(seconds * 10);
    }

    public void setOnSetTimeOfStickerListener(OnSetTimeOfStickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are reported; a progress set from code does not call the
        // listener.
        if (fromUser && listener != null) {
            listener.onProgressUpdate(progress / 10f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
