// Small working replacement for a Firebase Storage upload (not served): copies the content Uri's bytes into the
// reference's file on the main looper, reports progress, then succeeds or fails.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase's UploadTask, this class is not a Task and cannot be paused, resumed or
 * cancelled; it offers only these three kinds of listener.
 */
public class UploadTask {
    final StorageReference reference;
    private final Uri source;
    private final TaskCompletionSource<TaskSnapshot> completion = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private long transferred;
    private long total = -1;

    UploadTask(StorageReference reference, Uri source) {
        this.reference = reference;
        this.source = source;
    }

    void schedule() {
        // Firebase moves the bytes off the main thread; here the whole copy and every progress
        // call run on the main looper.
        new Handler(Looper.getMainLooper()).post(this::run);
    }

    private void run() {
        File target = reference.file();
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) throw new java.io.FileNotFoundException("Cannot read " + source);
                total = in.available();
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    transferred += n;
                    total = Math.max(total, transferred);
                    for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(getSnapshot());
                }
            }
            total = transferred;
            finish();
            completion.setResult(getSnapshot());
        } catch (Exception e) {
            target.delete();
            finish();
            // Firebase fails an upload with a StorageException, while this stub passes on the
            // exception it caught unchanged.
            completion.setException(e);
        }
    }

    private void finish() {
        synchronized (reference.storage.activeUploads) {
            reference.storage.activeUploads.remove(this);
        }
    }

    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(this, transferred, total);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        completion.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        completion.getTask().addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final UploadTask task;
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(UploadTask task, long bytesTransferred, long totalByteCount) {
            this.task = task;
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public StorageReference getStorage() { return task.reference; }
        public long getBytesTransferred() { return bytesTransferred; }
        public long getTotalByteCount() { return totalByteCount; }
        public UploadTask getTask() { return task; }
    }
}
