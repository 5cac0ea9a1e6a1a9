// Stand-in for Firebase's executors (not served): the direct executor.
package com.google.firebase.concurrent;

import java.util.concurrent.Executor;

public class FirebaseExecutors {
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
