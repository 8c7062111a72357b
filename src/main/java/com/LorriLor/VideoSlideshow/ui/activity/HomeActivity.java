package com.LorriLor.VideoSlideshow.ui.activity;

import android.content.Intent;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.videoeditor.nowatermark.videoeditorprime.R;

import common.util.Preferences;

/**
 * The menu that the splash opens.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public void initViews() {
        findViewById(R.id.btnJoinVideos).setOnClickListener(
                v -> startActivity(new Intent(this, ListVideoJoinActivity.class)));
    }

    @Override
    public void initData() {
        // Later launches are no longer the first one.
        Preferences.putBoolean("FIRST_OPEN_APP", false);
    }
}
