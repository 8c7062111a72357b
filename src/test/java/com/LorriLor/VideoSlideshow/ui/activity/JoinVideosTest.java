/*
 * Robolectric tests for the video-join flow: the folder and clip picker ListVideoJoinActivity,
 * VideoJoinActivity, which writes the joined file, and the SaveActivity that follows it. Before
 * each test, setUp clears the shared advertisement, grants storage and camera permissions and
 * serves a fake media cursor of twelve clips, so every picker test sees the same two folders.
 * Picker tests go through openWithFolders, which blocks until the grouped folders are in place.
 * Join tests use clip to copy real clip resources into the cache directory and pass their paths to
 * the joiner.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import static com.LorriLor.VideoSlideshow.TestUtil.tap;
import static com.LorriLor.VideoSlideshow.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.LorriLor.VideoSlideshow.TestUtil;
import com.LorriLor.VideoSlideshow.model.Video;
import com.bazooka.networklibs.core.model.Advertisement;
import com.videoeditor.nowatermark.videoeditorprime.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import kit.ads.interstitial.InterstitialManager;
import kit.ads.manager.AdStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinVideosTest {

    /**
     * Shared by every test for permission shadows, the cache directory, string lookups and
     * Robolectric's activity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AdStore is a process-wide singleton, so clearing it stops an advertisement set by one
        // test, such as the one in the start-button test, from reaching the next.
        AdStore.getInstance().setAdvertisement(null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Rows v0 to v10 fall in bucket DCIM and v11 in Movies, each 3000 ms long. That gives the
        // two folders asserted later, of 11 and 1 clips, and one DCIM clip more than the selection
        // cap of ten.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name", "duration", "bucket_display_name"});
        for (int i = 0; i < 12; i++) {
            cursor.addRow(new Object[]{"/sdcard/DCIM/v" + i + ".mp4", "v" + i + ".mp4", 3000, i < 11 ? "DCIM" : "Movies"});
        }
        // This has to run before any activity is built, because the folder contents asserted in
        // the tests come only from these rows.
        TestUtil.serveMedia(cursor);
    }

    /**
     * setup() drives create, start and resume. The folder list fills after that, so a test that
     * asserted straight after setup could see it empty, and waitFor polls until both folders
     * exist.
     */
    private ListVideoJoinActivity openWithFolders() throws InterruptedException {
        ListVideoJoinActivity activity = Robolectric.buildActivity(ListVideoJoinActivity.class).setup().get();
        waitFor(() -> activity.folders.size() == 2);
        return activity;
    }

    /**
     * REPLACE_EXISTING lets the same clip be copied again in a later test. If the resource is
     * missing, in is null and the copy throws, which fails the test instead of joining an empty
     * file.
     */
    private File clip(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/clips/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Test
    public void foldersLoadGroupedAndLoadingDialogGoes() throws Exception {
        ListVideoJoinActivity activity = openWithFolders();
        assertEquals("DCIM", activity.folders.get(0).getName());
        assertEquals(11, activity.folders.get(0).getVideos().size());
        assertEquals(2, activity.folderAdapter.getItemCount());
        assertNull(activity.loadingDialog);
    }

    @Test
    public void withoutStoragePermissionAsksWith102UntilRefusedForGood() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ListVideoJoinActivity> controller = Robolectric.buildActivity(ListVideoJoinActivity.class).setup();
        ListVideoJoinActivity activity = controller.get();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        assertTrue(activity.folders.isEmpty());

        // -1 is PackageManager.PERMISSION_DENIED, given here for both requested permissions.
        activity.onRequestPermissionsResult(102, asked.requestedPermissions, new int[]{-1, -1});
        controller.pause().resume();
        waitFor(() -> activity.loadingDialog == null);
        // assertSame holds only if no new request was made after the refusal; any later request
        // would replace the last-requested object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        waitFor(() -> activity.folders.size() == 2);
    }

    @Test
    public void folderTapListsVideosAndBackReturnsThenLeaves() throws Exception {
        ListVideoJoinActivity activity = openWithFolders();
        activity.onFolderSelected(1);
        assertEquals(View.VISIBLE, activity.videoRecycler.getVisibility());
        assertEquals("Movies", activity.folderNameText.getText().toString());
        assertEquals(1, activity.videos.size());

        tap(activity.backLayout);
        assertEquals(View.VISIBLE, activity.folderRecycler.getVisibility());
        assertFalse(activity.isFinishing());
        tap(activity.backLayout);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectionIsCappedAtTenAndRemovalUpdatesStrip() throws Exception {
        ListVideoJoinActivity activity = openWithFolders();
        activity.onFolderSelected(0);
        for (int i = 0; i < 11; i++) {
            activity.onVideoSelected(i);
        }
        assertEquals(10, activity.selectedVideos.size());
        assertEquals(View.VISIBLE, activity.containerLayout.getVisibility());
        assertEquals("10 selected", activity.videoCountText.getText().toString());

        activity.onVideoRemoved(0);
        assertEquals("9 selected", activity.videoCountText.getText().toString());
        activity.onVideoRemoved(42);
        assertEquals(9, activity.selectedVideos.size());
        while (!activity.selectedVideos.isEmpty()) {
            activity.onVideoRemoved(0);
        }
        assertEquals(View.GONE, activity.containerLayout.getVisibility());
    }

    @Test
    public void cameraRecordsIntoProviderAndAddsClip() throws Exception {
        ListVideoJoinActivity activity = openWithFolders();
        tap(activity.cameraLayout);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.videoeditor.nowatermark.videoeditorprime.provider", output.getAuthority());
        // The duration is registered for activity.outputPath before the result arrives, so the
        // 4000 ms asserted next comes from the metadata retriever and not from the cursor's 3000.
        ShadowMediaMetadataRetriever.addMetadata(activity.outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(4000, activity.selectedVideos.get(0).getDuration());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent, so this second tap exercises the path that shows the
        // cannot-open-camera toast.
        shadowOf(app).checkActivities(true);
        tap(activity.cameraLayout);
        assertEquals(app.getString(R.string.msg_not_open_camera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startNeedsTwoClipsThenOpensJoinThroughAdCallback() throws Exception {
        ListVideoJoinActivity activity = openWithFolders();
        activity.onFolderSelected(0);
        activity.onVideoSelected(0);
        tap(activity.startButtonLayout);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.dialog_text_join_minimum_video), message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onVideoSelected(1);
        AdStore.getInstance().setAdvertisement(new Advertisement());
        tap(activity.startButtonLayout);
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoJoinActivity.class.getName(), join.getComponent().getClassName());
        ArrayList<Video> videos = join.getParcelableArrayListExtra("videos");
        assertEquals("v1.mp4", videos.get(1).getName());
        assertTrue(InterstitialManager.getInstance().isInCooldown());
    }

    @Test
    public void joinWritesOneMp4AndOpensSaveScreen() throws Exception {
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(new Video(clip("red.mp4").getPath(), "red.mp4", 1000));
        videos.add(new Video(clip("blue.mp4").getPath(), "blue.mp4", 1000));
        VideoJoinActivity activity = Robolectric.buildActivity(VideoJoinActivity.class,
                new Intent(app, VideoJoinActivity.class).putParcelableArrayListExtra("videos", videos)).setup().get();
        waitFor(activity::isFinishing);

        Intent save = shadowOf(activity).getNextStartedActivity();
        // The save screen gets type VIDEO and a Video whose file is non-empty, was handed to the
        // media scanner and lasts about the sum of the inputs: 1000 + 1000 = 2000 ms, within 100
        // ms.
        assertEquals("VIDEO", save.getStringExtra("type"));
        Video joined = save.getParcelableExtra("video");
        assertTrue(new File(joined.getPath()).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(joined.getPath()));
        assertEquals(2000, joined.getDuration(), 100);
    }

    @Test
    public void clipThatCannotBeReadWritesNothing() throws Exception {
        File bad = new File(app.getCacheDir(), "bad.mp4");
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        File output = new File(app.getCacheDir(), "out.mp4");
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(new Video(clip("red.mp4").getPath(), "red.mp4", 1000));
        videos.add(new Video(bad.getPath(), "bad.mp4", 1000));
        assertNull(VideoJoinActivity.join(videos, output));
        assertFalse(output.exists());
    }

    @Test
    public void saveScreenAnswersHomeRemakeAndBack() {
        Intent intent = new Intent(app, SaveActivity.class).putExtra("video", new Video("/a/b.mp4", "b.mp4", 1000));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        assertEquals("b.mp4", ((TextView) save.findViewById(R.id.tvVideoName)).getText().toString());
        save.findViewById(R.id.btnRemake).performClick();
        // Remake returns code 111, with key_result_of_making_video false and key_remake_video
        // true.
        assertEquals(111, shadowOf(save).getResultCode());
        assertFalse(shadowOf(save).getResultIntent().getBooleanExtra("key_result_of_making_video", true));
        assertTrue(shadowOf(save).getResultIntent().getBooleanExtra("key_remake_video", false));

        // A fresh activity is built for each button, because the previous one already holds a
        // result and is finishing.
        save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        save.findViewById(R.id.btnHome).performClick();
        assertTrue(shadowOf(save).getResultIntent().getBooleanExtra("key_result_of_making_video", false));

        save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        save.onBackPressed();
        // Back returns code 333.
        assertEquals(333, shadowOf(save).getResultCode());
    }
}
