/*
 * ButterKnife binding that fills the field LoadingActivity marks with @BindView, taking the
 * required view from the given root, and clears it again on unbind.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.videoeditor.nowatermark.videoeditorprime.R;

/**
 * View binding for LoadingActivity: sets imageSplash in the constructor and clears it on unbind.
 */
public class LoadingActivity_ViewBinding implements Unbinder {
    public LoadingActivity target;

    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.imageSplash = Utils.findRequiredViewAsType(source, R.id.image_splash_image, "field 'imageSplash'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoadingActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageSplash = null;
    }
}
