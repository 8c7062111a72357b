/*
 * Reuses the edit layout as a plain song list: the photo, the photo row and Done are hidden, and
 * the options list shows songs. Songs are read from MediaStore into the list the adapter was
 * given, once storage read permission is held, either at once or after the permission answer.
 * Tapping a row returns that song's data with result code 103 and closes the screen.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.Video;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.ui.adapter.VideoAdapter;

import common.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's songs; tapping one answers 103 with its name, path, start 0, end and
 * duration in seconds.
 */
public class MusicActivity extends BaseActivity implements VideoAdapter.OnVideoClickListener {

    /**
     * The same list object is handed to the adapter, so loadSongs fills it in place and then asks
     * the adapter to refresh.
     */
    public final List<Video> songs = new ArrayList<>();
    public VideoAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initViews() {
        findViewById(R.id.flPhoto).setVisibility(View.GONE);
        findViewById(R.id.recyclerPhotos).setVisibility(View.GONE);
        findViewById(R.id.btnDone).setVisibility(View.GONE);
        RecyclerView list = findViewById(R.id.recyclerOptions);
        // A LinearLayoutManager lays the songs out one per row.
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter(this, songs, 1, true);
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        } else {
            PermissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 102, false, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code isn't checked, so any granted first permission here loads the songs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        }
    }

    public void loadSongs() {
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        // Try-with-resources closes the cursor even if reading a row throws. Rows are sorted by
        // title.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Audio.Media.TITLE)) {
            // If query returns null, the list stays empty, but the adapter is still refreshed.
            while (cursor != null && cursor.moveToNext()) {
                // Column indices follow the projection order: 0 is the path, 1 the title and 2 the
                // duration in milliseconds.
                songs.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        adapter.updateData();
    }

    @Override
    public void onVideoSelected(int position) {
        Video song = songs.get(position);
        // Integer division drops the remainder, so a 125800 ms song gives 125 seconds.
        int seconds = song.getDuration() / 1000;
        // The whole song is chosen: start is 0 and end equals the duration in seconds.
        setResult(103, new Intent().putExtra("name", song.getName()).putExtra("path", song.getPath())
                .putExtra("start", 0).putExtra("end", seconds).putExtra("duration", seconds));
        finish();
    }
}
