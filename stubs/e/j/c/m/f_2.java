/*
 * Stand-in for the remote config library's fetched values: a(executor) picks where the fetch runs,
 * a(activity, listener) fetches and tells the listener on the main thread, e() says whether the
 * fetch succeeded, a() activates what was fetched, c(key) and b(key) read a string and a number,
 * falling back to the defaults.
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

public class f_2 {

    public interface OnComplete {
        void onComplete(f_2 result);
    }

    private final File file;
    private final Map<String, Object> defaults;
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<>();
    private Executor executor = Runnable::run;

    public f_2(File file, Map<String, Object> defaults) {
        this.file = file;
        this.defaults = defaults;
    }

    public f_2 a(Executor executor) {
        this.executor = executor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void a(Activity activity, OnComplete listener) {
        executor.execute(() -> {
            try (Reader reader = new FileReader(file)) {
                fetched = new Gson().fromJson(reader, Map.class);
            } catch (IOException | RuntimeException e) {
                fetched = null;
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        });
    }

    public boolean e() {
        return fetched != null;
    }

    public void a() {
        if (fetched != null) {
            active = fetched;
        }
    }

    private Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    public String c(String key) {
        Object value = value(key);
        return value == null ? "" : value.toString();
    }

    public long b(String key) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
