// Small working replacement for a Firestore collection reference (not served).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path + "/" + id);
    }

    /** Stores a new document under a generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        // Ids are 32 hex characters, not Firestore's 20-character auto-ids.
        DocumentReference doc = document(UUID.randomUUID().toString().replace("-", ""));
        return doc.set(data).continueWith(task -> doc);
    }
}
