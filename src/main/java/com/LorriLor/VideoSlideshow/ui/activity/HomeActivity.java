/*
 * Opens the join screen or the system photo picker. Picked photos become LocalImage items, and
 * VideoMakerActivity is started with them. Loading data also sets the FIRST_OPEN_APP preference to
 * false.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.content.ClipData;
import android.content.Intent;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.videoeditor.nowatermark.videoeditorprime.R;

import common.util.Preferences;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to know the answer came from the photo picker.
     */
    public static final int REQUEST_PICK_PHOTOS = 130;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public void initViews() {
        findViewById(R.id.btnJoinVideos).setOnClickListener(
                v -> startActivity(new Intent(this, ListVideoJoinActivity.class)));
        findViewById(R.id.btnMakeSlideshow).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true),
                REQUEST_PICK_PHOTOS));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick or a missing intent ends here with nothing started.
        if (requestCode != REQUEST_PICK_PHOTOS || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<LocalImage> images = new ArrayList<>();
        ClipData clip = data.getClipData();
        // With multiple selection, the picked URIs arrive in ClipData and are kept in the order
        // given. The clip != null test in the loop condition keeps a null clip from being read.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            images.add(new LocalImage(clip.getItemAt(i).getUri().toString()));
        }
        // A single pick may come only through getData. It is used only when there is no ClipData,
        // so one photo is never added twice.
        if (clip == null && data.getData() != null) {
            images.add(new LocalImage(data.getData().toString()));
        }
        // Nothing is started when no URI came back.
        if (!images.isEmpty()) {
            startActivity(new Intent(this, VideoMakerActivity.class).putParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO", images));
        }
    }

    @Override
    public void initData() {
        // Later launches are no longer the first one.
        Preferences.putBoolean("FIRST_OPEN_APP", false);
    }
}
