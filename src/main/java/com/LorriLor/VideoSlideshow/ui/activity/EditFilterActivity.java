/*
 * Lets the user pick a filter for each chosen photo: the photo list picks the photo and the
 * options list picks the filter. Both lists share one listener, which tells them apart by adapter
 * identity. A filter choice is stored in the VideoMaker singleton under the photo's index, and the
 * preview is redrawn from there. selectedPhoto holds the photo that the next filter goes to.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.ui.adapter.NameAdapter;
import base.app.core.utils.video.VideoMaker;
import base.app.core.utils.video.effect.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a filter for each photo; it is set on VideoMaker and shown at once. Done answers 113.
 */
public class EditFilterActivity extends BaseActivity implements NameAdapter.OnNameListener {

    public ArrayList<LocalImage> images;
    public ImageView preview;
    public NameAdapter photoAdapter;
    public int selectedPhoto;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initViews() {
        images = getIntent().getParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO");
        preview = findViewById(R.id.ivPhoto);
        List<String> photos = new ArrayList<>();
        // Labels count from 1 while indices count from 0, so label i maps to photo i - 1.
        for (int i = 1; i <= images.size(); i++) {
            photos.add(getString(R.string.text_photo_number, i));
        }
        List<String> filters = new ArrayList<>();
        // Filter rows follow FilterType's declaration order. onNameSelected relies on this to map
        // a position back with values()[position].
        for (FilterType filter : FilterType.values()) {
            filters.add(filter.name());
        }
        photoAdapter = new NameAdapter(this, photos);
        photoAdapter.setListener(this);
        ((RecyclerView) findViewById(R.id.recyclerPhotos)).setAdapter(photoAdapter);
        NameAdapter filterAdapter = new NameAdapter(this, filters);
        filterAdapter.setListener(this);
        ((RecyclerView) findViewById(R.id.recyclerOptions)).setAdapter(filterAdapter);
        findViewById(R.id.btnDone).setOnClickListener(v -> {
            setResult(113);
            finish();
        });
        // The first photo is shown at start, so the intent's list must not be empty.
        showPhoto(0);
    }

    public void showPhoto(int index) {
        selectedPhoto = index;
        preview.setImageURI(images.get(index).getUri());
        // The tint is read back from VideoMaker rather than a local field, so the preview always
        // shows what is stored for that index.
        preview.setColorFilter(VideoMaker.getInstance().getFilter(index).toColorFilter());
    }

    @Override
    public void onNameSelected(NameAdapter adapter, int position) {
        // This compares references. Only the photo adapter is kept in a field, so any other
        // adapter is the filter list.
        if (adapter == photoAdapter) {
            showPhoto(position);
        } else {
            // Re-showing the same photo redraws its tint with the filter just stored.
            VideoMaker.getInstance().setFilter(selectedPhoto, FilterType.values()[position]);
            showPhoto(selectedPhoto);
        }
    }
}
