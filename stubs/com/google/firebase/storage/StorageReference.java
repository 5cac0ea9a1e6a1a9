// Small working replacement for a Firebase Storage reference (not served): a path under the storage root.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class StorageReference {
    final FirebaseStorage storage;
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    File file() {
        return new File(storage.root(), path);
    }

    /**
     * Unlike Firebase, which uploads to a cloud bucket, this stub copies the content into a local
     * file under storage.root().
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(this, uri);
        synchronized (storage.activeUploads) {
            storage.activeUploads.add(task);
        }
        task.schedule();
        return task;
    }

    /** The uploads still running at or under this reference. */
    public List<UploadTask> getActiveUploadTasks() {
        List<UploadTask> result = new ArrayList<>();
        synchronized (storage.activeUploads) {
            for (UploadTask task : storage.activeUploads) {
                if (path.isEmpty() || task.reference.path.equals(path) || task.reference.path.startsWith(path + "/")) {
                    result.add(task);
                }
            }
        }
        return result;
    }

    /**
     * Firebase gives an https URL, or a StorageException when the object is missing; this stub
     * gives a file Uri or a FileNotFoundException.
     */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException("Object does not exist at location " + getPath()));
    }
}
