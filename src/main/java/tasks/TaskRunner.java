/*
 * The static helpers share one cached thread pool and one main-thread Handler. The pool starts
 * threads as needed and gives no order between tasks. The instance fields describe one job that
 * TaskRunnable runs, with its callback and result handler.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread and posts UI steps to the main thread. Also a holder of one task and its
 * callback, run by {@link TaskRunnable}.
 */
public class TaskRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Task<Boolean> task;
    public Callback<Boolean> callback;
    /**
     * When this is null, TaskRunnable posts the results to the main thread.
     */
    public Handler resultHandler;

    public TaskRunner() {
    }

    public static void run(BackgroundTask task) {
        executor.execute(task::doInBackground);
    }

    /**
     * runAsync and runInBackground are only other names for run.
     */
    public static void runAsync(BackgroundTask task) {
        run(task);
    }

    public static void runInBackground(BackgroundTask task) {
        run(task);
    }

    /**
     * Always posts, even from the main thread, so the step runs after the current message instead
     * of inline.
     */
    public static void postToUi(UiTask task) {
        mainHandler.post(task::onUiThread);
    }

    public static void runOnUiThread(UiTask task) {
        postToUi(task);
    }

    /** Work for a background thread; implementers override one of the two names. */
    public interface BackgroundTask {
        default void doInBackground() { run(); }
        default void run() { doInBackground(); }
    }

    /** A step for the UI thread; implementers override one of the two names. */
    public interface UiTask {
        default void onUiThread() { run(); }
        default void run() { onUiThread(); }
    }

    /** The work of a {@link TaskRunner}; runs on a background thread. */
    public interface Task<T> {
        /**
         * Without an override the result is null, and TaskRunnable passes that null to the
         * callback.
         */
        default T call() throws Exception { return null; }
    }

    /** Gets the task's result on the UI thread. */
    public interface Callback<T> {
        default void onComplete(T result) { }
    }

    public static class Builder<T> {
        public Task<T> task;
        public Callback<T> callback;
    }
}
