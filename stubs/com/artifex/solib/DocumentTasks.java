// Stand-in for the document engine's worker queue: work() runs on one worker thread, then run() on the main thread.
package com.artifex.solib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocumentTasks
{
    public interface Task
    {
        void work();

        void run();
    }

    private final ExecutorService mThread = Executors.newSingleThreadExecutor();

    public void post(final Task task)
    {
        mThread.execute(() -> {
            task.work();
            new Handler(Looper.getMainLooper()).post(task::run);
        });
    }
}
