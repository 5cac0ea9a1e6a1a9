/*
 * Meant to run on a worker thread. It never throws; it turns failures into log lines.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs a {@link TaskRunner}'s task on the current (background) thread, then, on the UI thread, the
 * follow-up step and the runner's callback with the task's result.
 */
public class TaskRunnable implements Runnable {
    private final TaskRunner runner;
    private final Callable<Void> then;

    public TaskRunnable(TaskRunner runner) {
        this(runner, null);
    }

    public TaskRunnable(TaskRunner runner, Callable<Void> then) {
        this.runner = runner;
        this.then = then;
    }

    @Override
    public void run() {
        Boolean result = null;
        try {
            // A failing or missing task is logged and leaves the result null, and that null still
            // reaches the callback.
            result = runner.task.call();
        } catch (Exception e) {
            Log.e("TaskRunnable", "task failed: " + e.getMessage());
        }
        final Boolean done = result;
        // Without a resultHandler, the follow-up and the callback go to the main thread.
        Handler handler = runner.resultHandler != null ? runner.resultHandler : new Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {
                // The follow-up always runs before the callback, and a failure in the follow-up
                // does not stop the callback.
                if (then != null) then.call();
            } catch (Exception e) {
                Log.e("TaskRunnable", "follow-up failed: " + e.getMessage());
            }
            if (runner.callback != null) runner.callback.onComplete(done);
        });
    }
}
