/*
 * Draws the current photo fitted into the view. setCurrentFrame turns a frame number into a photo
 * index through the VideoMaker and asks for a redraw. onDraw then fetches that photo and its
 * filter from the same VideoMaker. Nothing is drawn until setVideoMaker has been called and a
 * bitmap exists for the index.
 */
package com.LorriLor.VideoSlideshow.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import base.app.core.utils.video.VideoMaker;

/**
 * The preview: draws the photo the current frame falls on, fitted in the view, with its filter.
 */
public class CustomPreviewView extends View {

    public VideoMaker videoMaker;
    public int currentFrame;
    /**
     * Only refreshed while a VideoMaker is set, so frames set before setVideoMaker leave it at 0
     * until the next call.
     */
    public int imageIndex;
    /**
     * Bitmap filtering smooths the photo when it is scaled up or down to fit.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CustomPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMaker(VideoMaker videoMaker) {
        this.videoMaker = videoMaker;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = frame;
        if (videoMaker != null) {
            imageIndex = videoMaker.getImageIndex(frame);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = videoMaker == null ? null : videoMaker.getBitmap(imageIndex);
        if (bitmap == null) {
            return;
        }
        // The smaller ratio keeps the whole photo visible. For example, a 40x30 photo in a
        // 1080x1920 view gives min(27, 64) = 27, so it is drawn at 1080x810 with top (1920-810)/2
        // = 555 and left 0.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        // The color filter is set on every draw, because the shared paint otherwise keeps the
        // previous photo's filter.
        paint.setColorFilter(videoMaker.getFilter(imageIndex).toColorFilter());
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), paint);
    }
}
