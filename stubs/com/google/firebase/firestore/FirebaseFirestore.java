// Small working replacement for Cloud Firestore (not served): documents kept in memory by path, equality
// queries, one-time reads and snapshot listeners that hear every later write (on the main thread).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /**
     * Lost when the process ends; Firestore keeps a disk cache and a server copy.
     */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    final List<Runnable> listeners = new ArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : new HashMap<>(data);
    }

    /** The documents directly inside a collection, ordered by id. */
    synchronized List<DocumentSnapshot> list(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String path = e.getKey();
            if (path.startsWith(collectionPath + "/") && path.indexOf('/', collectionPath.length() + 1) < 0) {
                result.add(new DocumentSnapshot(new DocumentReference(this, path), new HashMap<>(e.getValue())));
            }
        }
        return result;
    }

    void write(String path, Map<String, Object> data, boolean merge) {
        synchronized (this) {
            Map<String, Object> old = documents.get(path);
            Map<String, Object> next = merge && old != null ? new HashMap<>(old) : new HashMap<>();
            next.putAll(data);
            documents.put(path, next);
        }
        synchronized (listeners) {
            // Every listener reruns on any write, even to unrelated paths; Firestore notifies only
            // queries whose results change.
            for (Runnable listener : listeners) main.post(listener);
        }
    }
}
