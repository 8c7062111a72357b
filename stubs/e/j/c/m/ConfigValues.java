/*
 * Stand-in for the remote config library's fetched values: setExecutor picks where the fetch runs,
 * fetch tells the listener on the main thread, isSuccessful says whether the fetch succeeded,
 * activate takes what was fetched, getString and getLong read a value, falling back to the defaults.
 */
package e.j.c.m;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigValues {

    public interface OnComplete {
        void onComplete(ConfigValues result);
    }

    private final File file;
    private final Map<String, Object> defaults;
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<>();
    private Executor executor = Runnable::run;

    public ConfigValues(File file, Map<String, Object> defaults) {
        this.file = file;
        this.defaults = defaults;
    }

    public ConfigValues setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void fetch(Activity activity, OnComplete listener) {
        executor.execute(() -> {
            try (Reader reader = new FileReader(file)) {
                fetched = new Gson().fromJson(reader, Map.class);
            } catch (IOException | RuntimeException e) {
                fetched = null;
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        });
    }

    public boolean isSuccessful() {
        return fetched != null;
    }

    public void activate() {
        if (fetched != null) {
            active = fetched;
        }
    }

    private Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    public String getString(String key) {
        Object value = value(key);
        return value == null ? "" : value.toString();
    }

    public long getLong(String key) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
