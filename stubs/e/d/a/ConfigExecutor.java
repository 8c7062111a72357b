/*
 * Stand-in for the remote config client's executor: the stand-in's fetch is a small file read, so
 * by default it runs at once; the result still reaches its listener through the main thread's
 * queue. delegate is where the fetch runs, so a test can hold it back as a slow network would.
 */
package e.d.a;

import java.util.concurrent.Executor;

public enum ConfigExecutor implements Executor {
    INSTANCE;

    public Executor delegate = Runnable::run;

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}
