// Stand-in for a minified Remote Config continuation (not served): after the defaults are stored, nothing follows.
package com.google.firebase.concurrent;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class n_2 implements SuccessContinuation<Object, Object> {
    public final int id;

    public n_2(int id) {
        this.id = id;
    }

    @Override
    public Task<Object> then(Object result) {
        return Tasks.forResult(null);
    }
}
