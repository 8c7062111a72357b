package com.LorriLor.VideoSlideshow.ui.activity;

import static com.LorriLor.VideoSlideshow.TestUtil.tap;
import static com.LorriLor.VideoSlideshow.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.utils.video.VideoMaker;
import base.app.core.utils.video.effect.FilterType;
import base.app.core.utils.video.effect.TransitionType;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import kit.ads.manager.RewardedAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void tearDown() {
        VideoMaker.imageDuration = 3;
        RewardedAdManager.getInstance().rewardForTest = false;
    }

    private VideoMakerActivity open() {
        ArrayList<LocalImage> images = new ArrayList<>();
        images.add(new LocalImage("/sdcard/p0.jpg"));
        images.add(new LocalImage("/sdcard/p1.jpg"));
        VideoMakerActivity editor = Robolectric.buildActivity(VideoMakerActivity.class,
                new Intent(app, VideoMakerActivity.class).putParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO", images)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void opensAndPlaysPreviewWithDefaultMusic() {
        VideoMakerActivity editor = open();
        assertTrue(editor.initialized);
        assertEquals(180, editor.durationFrames);
        assertEquals("00:06", editor.txtDuration.getText().toString());
        assertTrue(editor.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33 * 45));
        assertTrue(editor.currentFrame > 30);
        assertEquals(editor.currentFrame * 100 / 180, editor.seekBar.getProgress(), 1);
        assertEquals("00:01", editor.txtTimeControl.getText().toString());
    }
}
