/*
 * Joins the clips passed under "videos" into one MP4 in the output folder, shows the result on the
 * save screen and closes. join collects each clip's video and sound tracks, appends each kind into
 * one track with mp4parser, writes the file and measures it. initData runs join through
 * MainThreadHelper and posts the toast or the navigation back with runOnUiThread.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.Video;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.config.Constants;

import common.util.FileUtils;
import common.util.MainThreadHelper;
import common.util.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

/**
 * Joins the chosen clips, in order, into one MP4 on a worker, then opens the save screen with it.
 */
public class VideoJoinActivity extends BaseActivity {

    /**
     * The clips, in join order, as read from the intent.
     */
    public ArrayList<Video> videos;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_progress;
    }

    @Override
    public void initData() {
        videos = getIntent().getParcelableArrayListExtra("videos");
        // The current time in milliseconds keeps each output name distinct between joins.
        File output = new File(Constants.OUTPUT_FOLDER, "Join_" + System.currentTimeMillis() + ".mp4");
        MainThreadHelper.getInstance().execute(() -> {
            Video joined = join(videos, output);
            runOnUiThread(() -> {
                // A null result means join failed and has already deleted the file, so only a
                // toast is shown.
                if (joined == null) {
                    ToastHelper.show(R.string.msg_join_failed);
                } else {
                    FileUtils.updateMediaFile(this, joined.getPath());
                    openSaveScreen(joined);
                }
                // The screen closes either way; on success, the save screen has been started
                // first.
                finish();
            });
        });
    }

    /**
     * Writes the clips' video tracks and audio tracks, each appended in order, to output. Returns
     * the joined video, or null when a clip can't be read; then nothing is left written.
     */
    public static Video join(List<Video> videos, File output) {
        List<Track> videoTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        try {
            for (Video video : videos) {
                // Clips are parsed in list order, so the appended tracks keep that order.
                for (Track track : MovieCreator.build(video.getPath()).getTracks()) {
                    // "vide" and "soun" are the MP4 handler types for video and audio; tracks of
                    // any other type are dropped.
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    }
                }
            }
            Movie movie = new Movie();
            // All clips' video tracks become one track that plays them back to back.
            movie.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            // Sound is kept only when the number of audio tracks equals the number of clips. For
            // example, three clips with one silent give two audio tracks and a joined video with
            // no sound.
            if (audioTracks.size() == videos.size()) {
                movie.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }
            FileUtils.createFolder(output.getParent());
            try (FileOutputStream stream = new FileOutputStream(output)) {
                // The builder lays out the joined movie and writes it through the stream's
                // channel. The stream is then closed by try-with-resources.
                new DefaultMp4Builder().build(movie).writeContainer(stream.getChannel());
            }
            // Track 0 is the appended video track, added first above, so its length is the joined
            // length.
            Track track = movie.getTracks().get(0);
            // Duration is counted in timescale units, so ms = duration * 1000 / timescale; for
            // example, 900000 units at 30000 per second give 30000 ms. The multiplication happens
            // in long before the int cast.
            int duration = (int) (track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            return new Video(0, output.getAbsolutePath(), output.getName(), duration);
        } catch (Exception e) {
            // Any failure in reading, building or writing lands here and deletes whatever output
            // was written.
            output.delete();
            return null;
        }
    }

    /**
     * Passes the video as a Parcelable under "video", where SaveActivity reads it, plus a "type"
     * extra of "VIDEO".
     */
    public void openSaveScreen(Video video) {
        Intent intent = new Intent(this, SaveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", video);
        bundle.putString("type", "VIDEO");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
