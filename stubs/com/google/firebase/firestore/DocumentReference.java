// Small working replacement for a Firestore document reference (not served).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String id) {
        return new CollectionReference(firestore, path + "/" + id);
    }

    /** Replaces the document's fields. */
    public Task<Void> set(Map<String, Object> data) {
        firestore.write(path, data, false);
        // Done at once; Firestore's task waits for the server.
        return Tasks.forResult(null);
    }

    /** Changes the given fields of an existing document. */
    public Task<Void> update(Map<String, Object> data) {
        if (firestore.read(path) == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        firestore.write(path, data, true);
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        // A dotted name stays one literal key; Firestore reads it as a nested path.
        return update(Collections.singletonMap(field, value));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(path)));
    }
}
