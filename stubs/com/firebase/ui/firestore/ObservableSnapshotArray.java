// Small working replacement for FirebaseUI's snapshot list (not served): the query's current documents.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class ObservableSnapshotArray<T> {
    private final Class<T> modelClass;
    final List<DocumentSnapshot> snapshots = new ArrayList<>();

    ObservableSnapshotArray(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    public T get(int index) {
        return snapshots.get(index).toObject(modelClass);
    }

    public int size() {
        return snapshots.size();
    }
}
