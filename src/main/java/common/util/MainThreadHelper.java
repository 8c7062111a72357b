/*
 * Offers one shared main-thread Handler and one cached worker pool. post and postDelayed run work
 * on the main thread, and execute runs it on pool threads that are created on demand and reused
 * when idle.
 */
package common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadHelper {

    public interface Task {
        void run();
    }

    private static MainThreadHelper instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService worker = Executors.newCachedThreadPool();

    public static synchronized MainThreadHelper getInstance() {
        // A new instance is built when the main looper differs from the one the cached handler was
        // created with, so posts always reach the current main thread.
        if (instance == null || instance.handler.getLooper() != Looper.getMainLooper()) {
            instance = new MainThreadHelper();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void execute(Runnable runnable) {
        worker.execute(runnable);
    }
}
