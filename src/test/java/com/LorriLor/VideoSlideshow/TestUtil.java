package com.LorriLor.VideoSlideshow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.LorriLor.VideoSlideshow.model.LocalImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

public final class TestUtil {

    private TestUtil() {
    }

    /** Runs the main looper until the condition holds, for work handed to other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each idling the main looper and sleeping 10 ms, give background
        // threads about 5 s in total. The final assert fails the test if the condition is still
        // false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A finger lifted on the view, as FileUtils.setOnTouchClickListener expects it. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at (1, 1) inside the view with no modifier keys. Only ACTION_UP is
        // sent, which is all that listener reacts to.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Photo files that the test draws, each a red fill. */
    public static ArrayList<LocalImage> photos(int count) {
        ArrayList<LocalImage> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each file is a 40x30 PNG in the cache dir, named p0.png, p1.png and so on, and later
            // calls overwrite the same names.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            photos.add(new LocalImage(file.getPath()));
        }
        return photos;
    }

    /** MediaStore answers every query with this cursor. */
    public static void serveMedia(Cursor cursor) {
        // Every query under the MediaStore authority returns this same cursor, whatever the URI,
        // projection or selection. Inserts, updates and deletes change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
