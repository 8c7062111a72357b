/*
 * Shows the saved video's name and path and plays it at once. It then reports how the user left,
 * through a result code and two flags in the result intent.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.Video;
import com.videoeditor.nowatermark.videoeditorprime.R;

/**
 * Shows and plays a saved video. Home and Remake answer 111, back answers 333.
 */
public class SaveActivity extends BaseActivity {

    public Video video;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_save;
    }

    @Override
    public void initViews() {
        // The caller must put a Video under "video"; if the extra is missing, the first getName
        // call fails.
        video = getIntent().getParcelableExtra("video");
        ((TextView) findViewById(R.id.tvVideoName)).setText(video.getName());
        ((TextView) findViewById(R.id.tvVideoPath)).setText(video.getPath());
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(video.getPath());
        videoView.start();
        findViewById(R.id.btnHome).setOnClickListener(v -> finishWith(true));
        findViewById(R.id.btnRemake).setOnClickListener(v -> finishWith(false));
    }

    public void finishWith(boolean exit) {
        Intent data = new Intent();
        // The two flags are always opposite: Home gives true then false, and Remake gives false
        // then true.
        data.putExtra("key_result_of_making_video", exit);
        data.putExtra("key_remake_video", !exit);
        setResult(111, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back answers 333 with no data intent, unlike the two buttons.
        setResult(333);
        finish();
    }
}
