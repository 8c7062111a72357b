/*
 * Holds the one shared slideshow being built, a process-wide singleton from getInstance, and turns
 * it into an output file. Screens fill it through the setters: images, per-photo filters and
 * overlays, transition, theme, music range and resolution. getBitmap decodes each photo,
 * composites its overlay on top and caches the result. startRender or startExport walk every
 * frame, post progress percentages to a Handler, write the result file and call the
 * EncoderListener. reset, refresh and release clear parts of the state between uses; setContext
 * must come first, or no photos and no default music can be read.
 */
package base.app.core.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;

import base.app.core.config.Constants;
import base.app.core.listener.EncoderListener;
import base.app.core.utils.video.effect.FilterType;
import base.app.core.utils.video.effect.TransitionType;

import common.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The slideshow being made: photos shown imageDuration seconds each at 30 frames a second, their
 * filters, the transition, theme, music and resolution.
 * <p>
 * Rendering is a stand-in, since no video encoder is rebuilt here: it walks the frames as the
 * renderer would, reports the percentage to the handler (arg1), writes a plain-text account of
 * what it would have rendered to the output folder and hands that file to the EncoderListener.
 */
public class VideoMaker {

    /**
     * With the default imageDuration of 3, each photo takes 90 frames.
     */
    public static final int FPS = 30;
    public static final String DEFAULT_AUDIO_NAME = "default";
    /** Length in seconds of the default music in assets/audio. */
    public static final int DEFAULT_AUDIO_DURATION = 10;

    /** Seconds each photo shows. */
    public static float imageDuration = 3;
    /** Music volume, 0 to 1. */
    public static float volume = 1;
    /**
     * Read once, when the single instance is created, to set resolution; changing it later doesn't
     * touch that instance.
     */
    public static int defaultResolution = 720;

    /**
     * Created lazily by getInstance and kept for the whole process; release clears its state but
     * keeps the object.
     */
    private static VideoMaker instance;

    /**
     * Holds the application context given to setContext, so this long-lived singleton keeps no
     * activity alive.
     */
    public Context context;
    public EncoderListener encoderListener;
    public final List<LocalImage> images = new ArrayList<>();
    /**
     * filters, bitmaps, overlays and overlayNames are all keyed by a photo's index in images, so
     * setImages clears them whenever the list is replaced.
     */
    public final Map<Integer, FilterType> filters = new HashMap<>();
    /**
     * Cache of decoded photos with their overlays. A null value records a photo that couldn't be
     * read, so it isn't retried until the cache is cleared.
     */
    public final Map<Integer, Bitmap> bitmaps = new HashMap<>();
    /** Text and stickers over each photo, and what they are for the account. */
    public final Map<Integer, Bitmap> overlays = new HashMap<>();
    public final Map<Integer, String> overlayNames = new HashMap<>();
    public ThemeOnline theme;
    public TransitionType transition = TransitionType.NONE;
    public boolean randomGrid;
    /**
     * In frames, as set by setTransitionDuration.
     */
    public int transitionDuration;
    public String audioPath;
    public int audioStart;
    public int audioEnd;
    public boolean audioReady;
    public boolean useFullLength;
    public boolean fitsDuration;
    public int resolution = defaultResolution;
    /**
     * volatile so that a cancelEncoding made on another thread is seen by the render loop, which
     * checks this flag on every frame.
     */
    public volatile boolean cancelled;

    /**
     * synchronized so two threads can't both create an instance on the first call.
     */
    public static synchronized VideoMaker getInstance() {
        if (instance == null) {
            instance = new VideoMaker();
        }
        return instance;
    }

    /** The default music, copied from assets to the theme audio folder on first use. */
    public static String getDefaultAudioPath() {
        // The file name is appended straight to Constants.DEFAULT_THEME_AUDIO, so that value has
        // to end with a path separator.
        File file = new File(Constants.DEFAULT_THEME_AUDIO + DEFAULT_AUDIO_NAME + ".mp3");
        Context context = getInstance().context;
        // Without a context nothing is copied, and a failed copy is only printed. The path is
        // returned either way, so callers can't assume the file exists.
        if (!file.exists() && context != null) {
            FileUtils.createFolder(file.getParent());
            try (InputStream in = context.getAssets().open("audio/" + DEFAULT_AUDIO_NAME + ".mp3")) {
                Files.copy(in, file.toPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    public static int getDefaultAudioDuration() {
        return DEFAULT_AUDIO_DURATION;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setEncoderListener(EncoderListener encoderListener) {
        this.encoderListener = encoderListener;
    }

    public void setImages(List<LocalImage> images) {
        this.images.clear();
        this.images.addAll(images);
        filters.clear();
        bitmaps.clear();
        overlays.clear();
        overlayNames.clear();
    }

    public int getTotalFrames() {
        // Rounded to the nearest frame: 4 photos at 2.5 s give 4 × 2.5 × 30 = 300 frames, and no
        // photos give 0.
        return Math.round(images.size() * imageDuration * FPS);
    }

    /** Seconds. */
    public float getDuration() {
        return images.size() * imageDuration;
    }

    /** The photo that frame falls on. */
    public int getImageIndex(int frame) {
        // Divides the frame by the frames per photo and clamps the result to valid indexes. At 3 s
        // per photo, frame 95 gives 95 / 90 = photo 1. For 3 photos, the final frame 270, which
        // render also visits, would give 3, so it is held at 2. With no photos this returns 0.
        return Math.max(0, Math.min(images.size() - 1, (int) (frame / (imageDuration * FPS))));
    }

    /**
     * @param duration          frames a transition takes
     * @param defaultTransition whether the transition goes back to none
     * @param fromTheme         whether a theme sets it: themes fade from photo to photo
     */
    public void setTransitionDuration(int duration, boolean defaultTransition, boolean fromTheme) {
        // Both flags may be true; FADE then wins because it is set last. randomGrid is turned off
        // in either case.
        transitionDuration = duration;
        if (defaultTransition) {
            setTransition(TransitionType.NONE, false);
        }
        if (fromTheme) {
            setTransition(TransitionType.FADE, false);
        }
    }

    /** randomGrid picks the transition's grid anew for each photo. */
    public void setTransition(TransitionType transition, boolean randomGrid) {
        this.transition = transition;
        this.randomGrid = randomGrid;
    }

    public void setFilter(int index, FilterType filter) {
        filters.put(index, filter);
        // Removes the cached bitmap for that photo so the next getBitmap call decodes it again.
        bitmaps.remove(index);
    }

    /** Draws the frame's views but the photo over the photo at index, as they are placed on it. */
    public void addOverlay(int index, View frame, View photo, String name) {
        // The overlay is created once per photo at the frame's size, and later calls draw onto the
        // same bitmap, so several texts or stickers build up on it.
        Bitmap overlay = overlays.computeIfAbsent(index,
                i -> Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888));
        Canvas canvas = new Canvas(overlay);
        // The scale is 1 when the frame still has the overlay's size. If the frame is later 540
        // wide against a 1080-wide overlay, the drawing is scaled by 2 to fill it.
        canvas.scale((float) overlay.getWidth() / frame.getWidth(), (float) overlay.getHeight() / frame.getHeight());
        // Hiding the photo view during the draw keeps the photo itself out of the overlay; it is
        // shown again straight after.
        photo.setVisibility(View.INVISIBLE);
        frame.draw(canvas);
        photo.setVisibility(View.VISIBLE);
        // Each name is added with a leading space: adding "hi" then "star" gives " hi star", which
        // render prints after the filter.
        overlayNames.merge(index, " " + name, String::concat);
        // The cached composite is out of date now that the overlay has changed.
        bitmaps.remove(index);
    }

    public FilterType getFilter(int index) {
        FilterType filter = filters.get(index);
        return filter == null ? FilterType.NONE : filter;
    }

    public void setTheme(ThemeOnline theme) {
        this.theme = theme;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /** Seconds of the music to use. */
    public void setAudioRange(int start, int end) {
        audioStart = start;
        audioEnd = end;
    }

    public void prepareAudio() {
        // Only checks that the path names an existing regular file at this moment; no audio is
        // decoded.
        audioReady = audioPath != null && new File(audioPath).isFile();
    }

    /**
     * @param useFullLength whether the music is cut to the chosen range
     * @param fitsDuration  whether the range fits in the video
     */
    public void setAudioTrim(boolean useFullLength, boolean fitsDuration) {
        this.useFullLength = useFullLength;
        this.fitsDuration = fitsDuration;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Back to a state a new render can start from, clearing what each flag names.
     */
    public void reset(boolean cancel, boolean clearImages, boolean clearCache, boolean clearAudio) {
        // Clears the cancelled flag so a later render isn't stopped at once.
        if (cancel) {
            cancelled = false;
        }
        if (clearImages) {
            // Goes through setImages, which also clears filters, overlays and their names.
            setImages(new ArrayList<>());
        }
        if (clearCache) {
            bitmaps.clear();
        }
        if (clearAudio) {
            audioPath = null;
            audioReady = false;
        }
    }

    /** Drops the decoded photos so they are read again, and the filters too when asked. */
    public void refresh(boolean clearFilters) {
        bitmaps.clear();
        if (clearFilters) {
            filters.clear();
        }
    }

    /** Frees the decoded photos while another screen works. */
    public void cancelWork() {
        bitmaps.clear();
    }

    public void cancelEncoding() {
        cancelled = true;
    }

    /** Ends this slideshow: the next editor starts with no photos, filters, theme or music. */
    public void release() {
        // Sets cancelled so a running render stops. reset is then called with cancel false, so the
        // flag stays set, and any later render returns at once without output unless reset(true,
        // ...) runs first.
        cancelEncoding();
        reset(false, true, true, true);
        theme = null;
        encoderListener = null;
    }

    /** The photo at index with its overlay, decoded once; null when it can't be read. */
    public Bitmap getBitmap(int index) {
        // Decodes only on a cache miss, with an index below the image count and a context.
        // Otherwise it returns whatever the cache holds, which is null for a photo never decoded.
        if (!bitmaps.containsKey(index) && index < images.size() && context != null) {
            try (InputStream in = context.getContentResolver().openInputStream(images.get(index).getUri())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                Bitmap overlay = overlays.get(index);
                if (bitmap != null && overlay != null) {
                    // BitmapFactory returns an immutable bitmap by default, so a mutable ARGB_8888
                    // copy is made to draw on.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // A null source rect with the photo's own bounds as the target stretches the
                    // whole overlay to the photo's size, for example a 1080×1920 overlay onto a
                    // 3000×4000 photo.
                    new Canvas(bitmap).drawBitmap(overlay, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
                }
                bitmaps.put(index, bitmap);
            } catch (Exception e) {
                // Unreadable photos are cached as null so they aren't reopened on every call.
                bitmaps.put(index, null);
            }
        }
        return bitmaps.get(index);
    }

    public void startRender(Handler handler, boolean useFullLength, boolean fitsDuration, boolean audioEnabled) {
        render("Slideshow_", handler, useFullLength, fitsDuration, audioEnabled);
    }

    /**
     * Differs from startRender only in the prefix of the output file's name.
     */
    public void startExport(Handler handler, boolean useFullLength, boolean fitsDuration, boolean audioEnabled) {
        render("Export_", handler, useFullLength, fitsDuration, audioEnabled);
    }

    private void render(String prefix, Handler handler, boolean useFullLength, boolean fitsDuration,
                        boolean audioEnabled) {
        // Runs synchronously on the calling thread; the UI learns of progress only through handler
        // messages.
        int total = getTotalFrames();
        int percent = -1;
        // Runs from frame 0 through total inclusive, so the last message carries 100.
        for (int frame = 0; frame <= total && !cancelled; frame++) {
            // A message is sent only when the integer percent changes. With 300 frames that is 101
            // messages (0 to 100) instead of 301. With no photos, a single message of 100 is sent.
            int now = total == 0 ? 100 : frame * 100 / total;
            if (now != percent) {
                percent = now;
                Message message = handler.obtainMessage();
                message.arg1 = percent;
                handler.sendMessage(message);
            }
        }
        // A cancelled run writes no file and makes no finish callback.
        if (cancelled) {
            return;
        }
        FileUtils.createFolder(Constants.OUTPUT_FOLDER);
        // The time in milliseconds keeps file names distinct between runs.
        File output = new File(Constants.OUTPUT_FOLDER, prefix + System.currentTimeMillis() + ".mp4");
        try (PrintWriter writer = new PrintWriter(output)) {
            writer.println("Slideshow (renderer stand-in): " + resolution + "p, " + FPS + " fps, " + total + " frames");
            writer.println("image duration: " + imageDuration + " s");
            writer.println("transition: " + transition + (randomGrid ? " (random grid)" : "") + ", " + transitionDuration + " frames");
            writer.println("theme: " + (theme == null ? "none" : theme.getName()));
            for (int i = 0; i < images.size(); i++) {
                // overlayNames values already start with a space, so they follow the filter name
                // directly.
                writer.println("image " + i + ": " + images.get(i).getPath() + " filter " + getFilter(i) + overlayNames.getOrDefault(i, ""));
            }
            // Audio is described only when it is enabled and a path is set. The trim wording comes
            // from the useFullLength and fitsDuration parameters, not from the fields of the same
            // names.
            writer.println(audioEnabled && audioPath != null
                    ? "audio: " + audioPath + " from " + audioStart + " s to " + audioEnd + " s, volume " + volume
                    + (useFullLength ? ", trimmed" : ", whole") + (fitsDuration ? "" : ", cut to the video")
                    : "audio: none");
        } catch (Exception e) {
            // A write failure is only printed and the listener isn't called, so the caller hears
            // nothing beyond the progress messages.
            e.printStackTrace();
            return;
        }
        // The listener receives the output's absolute path; with no listener set, the file is
        // still written.
        if (encoderListener != null) {
            encoderListener.onFinishEncoder(output.getAbsolutePath());
        }
    }
}
