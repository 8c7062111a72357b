/*
 * Tests for the slideshow editor VideoMakerActivity and the screens it works with: home, text,
 * sticker and save. open builds the editor with two photos from TestUtil.photos and idles the main
 * looper so the editor's posted setup and playback can run. setUp gives every media source a 10000
 * ms duration, which sets the music length the editor reads. tearDown resets statics shared across
 * tests. Saving goes through the save helper, which reads the rendered output back as text, the
 * render's account, and tests check lines in it.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import static com.LorriLor.VideoSlideshow.TestUtil.tap;
import static com.LorriLor.VideoSlideshow.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.LorriLor.VideoSlideshow.TestUtil;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.utils.video.VideoMaker;
import base.app.core.utils.video.effect.FilterType;
import base.app.core.utils.video.effect.TransitionType;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.stream.IntStream;

import kit.ads.manager.RewardedAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // MediaInfo(10000, 0) means a 10000 ms duration and no preparation delay, so players
        // report ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void tearDown() {
        // imageDuration and rewardForTest are static and would otherwise carry a test's settings
        // into the next. 3 is the per-image seconds that the 180-frame default relies on.
        VideoMaker.imageDuration = 3;
        RewardedAdManager.getInstance().rewardForTest = false;
    }

    private VideoMakerActivity open() {
        VideoMakerActivity editor = Robolectric.buildActivity(VideoMakerActivity.class,
                new Intent(app, VideoMakerActivity.class).putParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO", TestUtil.photos(2))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void opensAndPlaysPreviewWithDefaultMusic() {
        VideoMakerActivity editor = open();
        assertTrue(editor.initialized);
        // 180 frames = 2 photos × 3 s × 30 frames per second, shown as 00:06.
        assertEquals(180, editor.durationFrames);
        assertEquals("00:06", editor.txtDuration.getText().toString());
        assertTrue(editor.mediaPlayer.isPlaying());
        // 33 × 45 = 1485 ms is about 45 frames at 33 ms each. The test only asks for more than 30,
        // to allow for scheduling slack. The seek bar follows currentFrame × 100 / 180, within 1,
        // and the clock shows whole seconds, so 30 to 59 frames read 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33 * 45));
        assertTrue(editor.currentFrame > 30);
        assertEquals(editor.currentFrame * 100 / 180, editor.seekBar.getProgress(), 1);
        assertEquals("00:01", editor.txtTimeControl.getText().toString());
    }

    @Test
    public void homeOpensJoinOrPicksPhotosAndListlessExtrasClose() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnJoinVideos).performClick();
        assertEquals(ListVideoJoinActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnMakeSlideshow).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(home).receiveResult(pick, -1, picked);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(2, editor.getParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO").size());

        VideoMakerActivity empty = Robolectric.buildActivity(VideoMakerActivity.class,
                new Intent(app, VideoMakerActivity.class).putExtra("x", 1)).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(app.getString(R.string.message_pick_img_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewTapAndSeekBar() {
        VideoMakerActivity editor = open();
        editor.customPreview.performClick();
        assertFalse(editor.isPlaying);
        editor.customPreview.performClick();
        assertTrue(editor.mediaPlayer.isPlaying());
        editor.stopPlayback();
        editor.customPreview.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isPlaying);
        assertFalse(editor.isPaused);

        // Touching the seek bar stops playback. Progress 50 maps to frame 50 × 180 / 100 = 90, and
        // 90 frames / 30 fps = 3 s into the music, so the player seeks to 3000 ms.
        editor.onStartTrackingTouch(editor.seekBar);
        assertFalse(editor.isPlaying);
        editor.onProgressChanged(editor.seekBar, 50, true);
        assertEquals(90, editor.currentFrame);
        shadowOf(Looper.getMainLooper()).idle();
        // Frame 90 is 3 s into the music range.
        assertEquals(3000, editor.mediaPlayer.getCurrentPosition(), 0);
        editor.seekBar.setProgress(0);
        // Releasing at 0 does not resume straight away; playback restarts on the next looper pass,
        // from the start of the music.
        editor.onStopTrackingTouch(editor.seekBar);
        assertFalse(editor.isPlaying);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isPlaying);
        // From 0 again; the frames drawn since moved the clock.
        assertEquals(0, editor.mediaPlayer.getCurrentPosition(), 33);
    }

    @Test
    public void categoryBarTransitionDurationVolumeAndTrash() {
        VideoMakerActivity editor = open();
        editor.customCategory.onNameSelected(editor.customCategory.tabAdapter, 1);
        editor.customCategory.onNameSelected(editor.customCategory.optionAdapter, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TransitionType.CLOCK, editor.videoMaker.transition);
        assertTrue(editor.hasChanges);

        editor.durationView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, editor.durationFrames);

        editor.customCategory.progressVolume.setProgress(50);
        assertEquals(0.5f, VideoMaker.volume, 0);
        tap(editor.layoutRemoveAudio);
        assertNull(editor.mediaPlayer);
        assertFalse(editor.audioEnabled);
        assertEquals(app.getString(R.string.music_no_audio_chosen), editor.txtNameSong.getText().toString());
    }

    @Test
    public void themesApplyDownloadOrUnlock() throws Exception {
        VideoMakerActivity editor = open();
        editor.customCategory.onNameSelected(editor.customCategory.optionAdapter, 1);
        waitFor(() -> editor.videoMaker.theme != null && editor.defaultEndTime == 10);
        assertEquals(FilterType.SEPIA, editor.videoMaker.getFilter(1));
        assertEquals(0.9f, VideoMaker.volume, 0.001);
        editor.customCategory.onNameSelected(editor.customCategory.optionAdapter, 0);
        assertEquals(FilterType.NONE, editor.videoMaker.getFilter(1));
        assertEquals(TransitionType.NONE, editor.videoMaker.transition);

        // Option 2 opens the theme menu; the download callback then renames that option and flags
        // the theme change. Option 3 gives the no-reward toast until rewardForTest is set.
        editor.customCategory.onNameSelected(editor.customCategory.optionAdapter, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.themeMenuDialog.isAdded());
        editor.onDownloadThemeSuccess(editor.customCategory.themes.get(1), 2);
        assertTrue(editor.themeChanged);
        assertEquals("Memories", editor.customCategory.options.get(2));

        editor.customCategory.onNameSelected(editor.customCategory.optionAdapter, 3);
        assertEquals(app.getString(R.string.message_no_reward), ShadowToast.getTextOfLatestToast());
        RewardedAdManager.getInstance().rewardForTest = true;
        editor.customCategory.onNameSelected(editor.customCategory.optionAdapter, 3);
        assertFalse(base.app.core.utils.video.ThemeRepository.getThemes().get(2).isLocked());
    }

    @Test
    public void screensOpenAndResultsApply() throws Exception {
        VideoMakerActivity editor = open();
        editor.onMusicClick();
        assertEquals(102, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        editor.onFilterClick();
        assertEquals(112, shadowOf(editor).getNextStartedActivityForResult().requestCode);

        editor.onActivityResult(102, 103, new Intent().putExtra("name", "Song").putExtra("path", "/s.mp3")
                .putExtra("start", 2).putExtra("end", 8).putExtra("duration", 60));
        assertEquals("Song", editor.txtNameSong.getText().toString());
        assertEquals("/s.mp3", editor.videoMaker.audioPath);
        assertEquals(60, editor.defaultEndTime);
        // Results from the save screen and from 108/109 update hasChanges. A remake result
        // (110/111) starts a new render on renderThread, and joining the thread keeps it from
        // outliving the test.
        editor.onActivityResult(110, 333, null);
        assertFalse(editor.hasChanges);
        editor.onActivityResult(108, 109, null);
        assertTrue(editor.hasChanges);
        editor.onActivityResult(110, 111, new Intent().putExtra("key_result_of_making_video", false).putExtra("key_remake_video", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.remakeCount);
        assertFalse(editor.hasChanges);
        editor.renderThread.join();
    }

    /** Saves through the save options with the given button; the render's account. */
    private String save(VideoMakerActivity editor, View height) throws Exception {
        tap(editor.btnSaveVideo);
        assertEquals(View.VISIBLE, editor.layoutSaveVideo.getVisibility());
        tap(height);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.layoutRender.getVisibility());
        assertEquals(app.getString(R.string.txt_dialog_rendering), editor.txtChart.getText().toString());
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent save = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        String path = save.<com.LorriLor.VideoSlideshow.model.Video>getParcelableExtra("video").getPath();
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void saveRendersAtChosenHeightToSaveScreenOrCancels() throws Exception {
        VideoMakerActivity editor = open();
        String account = save(editor, editor.btnSave1080);
        assertTrue(account.contains("1080p"));
        // Untouched: the music that the preview plays, at the editor's volume.
        assertTrue(account.contains("audio: " + VideoMaker.getDefaultAudioPath() + " from 0 s to 58 s, volume 0.9,"));
        assertEquals(1f, editor.chartAnimation.getProgress(), 0.02);

        // Back during a 480 render asks first, and cancelling shows the canceling text. Once the
        // thread has ended and the looper has run, the overlay is gone and no save screen has been
        // requested.
        tap(editor.btnSave480);
        shadowOf(Looper.getMainLooper()).idle();
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.layoutAlertRender.getVisibility());
        tap(editor.lnCancelRenderDialog);
        assertEquals(app.getString(R.string.message_canceling), editor.txtChart.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        editor.renderThread.join();
        assertEquals(720, editor.videoMaker.resolution);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, editor.layoutRender.getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void textFromTextTabIsOnItsPhotoInPreviewAndVideo() throws Exception {
        VideoMakerActivity editor = open();
        editor.customCategory.onNameSelected(editor.customCategory.tabAdapter, 3);
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        text.textView.setText("Happy Birthday");
        text.findViewById(R.id.btnDone).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), null);
        Bitmap preview = editor.videoMaker.getBitmap(0);
        assertTrue(IntStream.range(0, preview.getWidth()).anyMatch(x -> preview.getPixel(x, preview.getHeight() / 2) != Color.RED));
        assertTrue(save(editor, editor.btnSave720).contains(editor.imageList.get(0).getPath() + " filter NONE text \"Happy Birthday\"\n"));
    }

    @Test
    public void stickersFromStickerTabAreOnItsPhotoInVideo() throws Exception {
        VideoMakerActivity editor = open();
        editor.customCategory.onNameSelected(editor.customCategory.tabAdapter, 5);
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        EditStickerActivity sticker = Robolectric.buildActivity(EditStickerActivity.class, request.intent).setup().get();
        sticker.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sticker).getResultCode());
        sticker = Robolectric.buildActivity(EditStickerActivity.class, request.intent).setup().get();
        RecyclerView options = sticker.findViewById(R.id.recyclerOptions);
        options.getChildAt(0).performClick();
        options.getChildAt(1).performClick();
        sticker.findViewById(R.id.btnDone).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(sticker).getResultCode(), null);
        assertTrue(save(editor, editor.btnSave480).contains(editor.imageList.get(0).getPath() + " filter NONE stickers 2\n"));
    }

    @Test
    public void exitClosesOrAsksWhenChanged() {
        VideoMakerActivity editor = open();
        editor.themeChanged = true;
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals("ACTION_CHANGER_THEME_STICKER", shadowOf(app).getBroadcastIntents().get(0).getAction());

        editor = open();
        editor.hasChanges = true;
        tap(editor.lnVideoMakerBack);
        assertFalse(editor.isFinishing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void trimRulesAndProgressRepeats() {
        VideoMakerActivity editor = open();
        editor.startTime = 0;
        editor.endTime = 5;
        editor.updateTrimState();
        assertTrue(editor.fitsDuration);
        assertTrue(editor.useFullLength);
        editor.endTime = 20;
        editor.updateTrimState();
        assertEquals(editor.defaultEndTime, editor.endTime);
        assertFalse(editor.fitsDuration);
        assertFalse(editor.useFullLength);

        editor.updateProgressBar(40);
        assertEquals(40, editor.progressValue);
        editor.updateProgressBar(100);
        assertEquals(-1, editor.progressValue);
    }
}
