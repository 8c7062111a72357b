/*
 * Robolectric tests that drive the slideshow engine and its screens. They cover frame maths,
 * rendering with progress and cancel, theme storage, theme download and unpacking from a local
 * server, music picking and per-photo filters. VideoMaker is a shared singleton, so each test sets
 * the images it needs and tearDown resets it.
 */
package base.app.core.utils.video;

import static com.LorriLor.VideoSlideshow.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.LorriLor.VideoSlideshow.TestUtil;
import com.LorriLor.VideoSlideshow.dialog.DialogDownLoadThemeMenu;
import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;
import com.LorriLor.VideoSlideshow.ui.activity.EditFilterActivity;
import com.LorriLor.VideoSlideshow.ui.activity.MusicActivity;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.config.Constants;
import base.app.core.utils.video.effect.FilterType;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideshowEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final VideoMaker maker = VideoMaker.getInstance();

    @After
    public void tearDown() {
        // Restores the static per-photo duration, because other tests read the same static.
        VideoMaker.imageDuration = 3;
        maker.reset(true, true, true, true);
    }

    private ArrayList<LocalImage> images(int count) {
        ArrayList<LocalImage> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // These paths are never opened. The tests that use them only check frame maths and the
            // render's written account.
            images.add(new LocalImage("/sdcard/p" + i + ".jpg"));
        }
        return images;
    }

    private Intent withPhotos(Class<?> screen) {
        // TestUtil.photos writes real PNG files, because these screens load the chosen photos.
        return new Intent(app, screen).putParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO", TestUtil.photos(2));
    }

    @Test
    public void framesFollowImagesAndDuration() {
        maker.setImages(images(3));
        VideoMaker.imageDuration = 2;
        // 3 photos at 2 s each make 6 s of video and 180 frames. Each photo therefore spans 60
        // frames, 30 per second.
        assertEquals(180, maker.getTotalFrames());
        assertEquals(6f, maker.getDuration(), 0);
        // Frame 59 is the last frame of photo 0 and frame 60 the first of photo 1.
        assertEquals(0, maker.getImageIndex(59));
        assertEquals(1, maker.getImageIndex(60));
        // A frame past the end is clamped to the last photo, not out of range.
        assertEquals(2, maker.getImageIndex(999));
    }

    @Test
    public void renderReportsProgressWritesAccountAndCanBeCancelled() throws Exception {
        List<Integer> progress = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        // Each progress message's arg1 is collected once the main looper runs it.
        Handler handler = new Handler(Looper.getMainLooper(), message -> progress.add(message.arg1));
        maker.setImages(images(2));
        maker.setFilter(1, FilterType.SEPIA);
        maker.setEncoderListener(finished::add);
        maker.setResolution(480);
        maker.startRender(handler, false, true, false);
        // Idling the main looper delivers every progress message posted during the render.
        shadowOf(Looper.getMainLooper()).idle();

        // 101 messages are expected, the last one carrying 100.
        assertEquals(101, progress.size());
        assertEquals(100, (int) progress.get(100));
        // The finished path names a text file that describes the render. It lists the resolution,
        // each photo with its filter and the audio.
        String account = new String(Files.readAllBytes(new File(finished.get(0)).toPath()));
        assertTrue(account.contains("480p"));
        assertTrue(account.contains("image 1: /sdcard/p1.jpg filter SEPIA"));
        assertTrue(account.contains("audio: none"));

        maker.cancelEncoding();
        // After cancelEncoding the export is expected to finish nothing, so the callback count
        // stays at 1.
        maker.startExport(handler, false, true, false);
        assertEquals(1, finished.size());
        assertFalse(finished.get(0).contains("Export_"));
    }

    @Test
    public void themesSeededSavedAndReadAfterRestart() {
        List<ThemeOnline> themes = ThemeRepository.getThemes();
        // A fresh store is seeded with three themes: the first downloaded, the third locked.
        assertEquals(3, themes.size());
        assertTrue(themes.get(0).isDownloaded());
        assertTrue(themes.get(2).isLocked());
        assertEquals("default", ThemeRepository.getSelectedMusic().getAudioName());
        assertEquals("memories", ThemeRepository.getThemeFolder(themes.get(1)));

        themes.get(1).setDownloaded(true);
        ThemeRepository.saveTheme(themes.get(1));
        // Realm is initialised again before reading back, so the downloaded flag must come from
        // what saveTheme stored.
        Realm.init(app);
        assertTrue(ThemeRepository.getThemes().get(1).isDownloaded());
    }

    private DialogDownLoadThemeMenu download(ThemeOnline theme, List<String> calls) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_THEME_DOWNLOAD_THEME", theme);
        // Option position 2 is passed through and should come back unchanged in the success
        // callback.
        bundle.putInt("BUNDLE_THEME_DOWNLOAD_POSITION", 2);
        DialogDownLoadThemeMenu dialog = DialogDownLoadThemeMenu.newInstance(bundle);
        dialog.setOnDownloadThemeListener(new DialogDownLoadThemeMenu.OnDownloadThemeListener() {
            public void onDownloadThemeFinish(ThemeOnline t, long id) {
                calls.add("finish");
            }

            public void onDownloadThemeSuccess(ThemeOnline t, int position) {
                calls.add(t.getName() + " " + position);
            }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the dialog at once to a bare host activity, so its download starts
        // without any app screen.
        host.getSupportFragmentManager().beginTransaction().add(dialog, "download").commitNow();
        return dialog;
    }

    @Test
    public void themeDownloadUnpacksAudioOrFailsLeavingNothing() throws Exception {
        ThemeOnline theme = ThemeRepository.getThemes().get(1);
        // An in-memory zip holding a single audio entry is served as the theme archive.
        Buffer archive = new Buffer();
        try (ZipOutputStream zip = new ZipOutputStream(archive.outputStream())) {
            zip.putNextEntry(new ZipEntry("Audio/memories.mp3"));
            zip.write(new byte[]{1, 2, 3});
        }
        File folder = new File(Constants.MY_ONLINE_MUSIC, "memories");
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in order: the archive for the first download, then a 404 for
            // the second.
            server.enqueue(new MockResponse().setBody(archive));
            server.enqueue(new MockResponse().setResponseCode(404));
            // Port 8089 is fixed because the download is expected to reach it; the request path is
            // checked below.
            server.start(8089);

            List<String> calls = new ArrayList<>();
            download(theme, calls);
            // The download runs on another thread, so the main looper is pumped until a callback
            // arrives.
            waitFor(() -> !calls.isEmpty());
            assertEquals(List.of("Memories 2"), calls);
            assertEquals("/themes/memories.zip", server.takeRequest().getPath());
            assertTrue(new File(folder, "Audio/memories.mp3").isFile());

            // The unpacked folder is removed so the failing download starts from nothing.
            DialogDownLoadThemeMenu.delete(folder);
            List<String> failed = new ArrayList<>();
            DialogDownLoadThemeMenu dialog = download(theme, failed);
            // Failure shows only in the dialog's status text. After it, no callback may have fired
            // and no folder may remain.
            waitFor(() -> app.getString(R.string.msg_download_theme_failed).equals(dialog.statusText.getText().toString()));
            assertTrue(failed.isEmpty());
            assertFalse(folder.exists());
        }
    }

    @Test
    public void musicReturnsChosenSongWith103() {
        // Duration is in milliseconds: 125000 should come back as 125 seconds for both end and
        // duration.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "title", "duration"});
        cursor.addRow(new Object[]{"/sdcard/Music/a.mp3", "Song A", 125000});
        TestUtil.serveMedia(cursor);
        // Granting read storage lets MusicActivity query MediaStore, which serveMedia answers with
        // this cursor.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        music.onVideoSelected(0);
        Intent result = shadowOf(music).getResultIntent();
        // 103 is the result code the caller expects from the music screen.
        assertEquals(103, shadowOf(music).getResultCode());
        assertEquals("Song A", result.getStringExtra("name"));
        assertEquals("/sdcard/Music/a.mp3", result.getStringExtra("path"));
        assertEquals(0, result.getIntExtra("start", -1));
        assertEquals(125, result.getIntExtra("end", -1));
        assertEquals(125, result.getIntExtra("duration", -1));
    }

    @Test
    public void filterIsSetForChosenPhotoAndDoneReturns113() {
        // The engine holds two photos, so filters can be set for index 1 and checked on index 0.
        maker.setImages(images(2));
        EditFilterActivity filter = Robolectric.buildActivity(EditFilterActivity.class, withPhotos(EditFilterActivity.class)).setup().get();
        RecyclerView photos = filter.findViewById(R.id.recyclerPhotos);
        RecyclerView filters = filter.findViewById(R.id.recyclerOptions);
        photos.getChildAt(1).performClick();
        // The filter row is clicked at GRAY's ordinal, so that row must list FilterType in enum
        // order.
        filters.getChildAt(FilterType.GRAY.ordinal()).performClick();
        assertEquals(FilterType.GRAY, maker.getFilter(1));
        assertEquals(FilterType.NONE, maker.getFilter(0));
        // 113 is the result code expected from the filter screen's done button.
        filter.findViewById(R.id.btnDone).performClick();
        assertEquals(113, shadowOf(filter).getResultCode());
    }
}
