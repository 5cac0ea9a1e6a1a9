/*
 * One shared background thread runs the given tasks strictly in submission order, so a slow job
 * delays every later one.
 */
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs small jobs (such as recording a recent file) one after another off the main thread. */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static void execute(Task task) {
        EXECUTOR.execute(task::run);
    }

    /**
     * An abstract class, so Java callers subclass it rather than pass a lambda.
     */
    public abstract static class Task {
        public abstract void run();
    }
}
