/*
 * Lets the user drop stickers onto the first chosen photo. Each name tapped in the list adds one
 * sticker view centered in the photo frame, and placed counts them. On Done, the frame with its
 * stickers goes to VideoMaker as an overlay for photo 0, and the count decides the result code.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.ui.adapter.NameAdapter;
import base.app.core.utils.video.VideoMaker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Places stickers on the first photo. Done puts them on it in VideoMaker and answers 109 once
 * one was placed.
 */
public class EditStickerActivity extends BaseActivity implements NameAdapter.OnNameListener {

    /**
     * Indexed by list position, so it must have as many entries, in the same order, as
     * R.array.array_sticker.
     */
    public static final int[] STICKERS = {R.drawable.sticker_heart, R.drawable.sticker_star, R.drawable.sticker_leaf};

    public FrameLayout photoLayout;
    /**
     * Counts the sticker views added so far. A count of 0 makes Done return RESULT_CANCELED and
     * leave VideoMaker unchanged.
     */
    public int placed;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initViews() {
        ArrayList<LocalImage> images = getIntent().getParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO");
        photoLayout = findViewById(R.id.flPhoto);
        ((ImageView) findViewById(R.id.ivPhoto)).setImageURI(images.get(0).getUri());
        // The photo row is hidden since only photo 0 takes stickers.
        findViewById(R.id.recyclerPhotos).setVisibility(View.GONE);
        NameAdapter adapter = new NameAdapter(this, Arrays.asList(getResources().getStringArray(R.array.array_sticker)));
        adapter.setListener(this);
        ((RecyclerView) findViewById(R.id.recyclerOptions)).setAdapter(adapter);
        findViewById(R.id.btnDone).setOnClickListener(v -> {
            if (placed > 0) {
                // The overlay label carries the count; for example, three taps give "stickers 3".
                VideoMaker.getInstance().addOverlay(0, photoLayout, findViewById(R.id.ivPhoto), "stickers " + placed);
            }
            setResult(placed > 0 ? 109 : RESULT_CANCELED);
            finish();
        });
    }

    @Override
    public void onNameSelected(NameAdapter adapter, int position) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(STICKERS[position]);
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_size);
        // Every sticker gets the same size and center gravity, so repeated taps stack them on one
        // spot.
        photoLayout.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        placed++;
    }
}
