// Small working replacement for a Firestore query (not served): a collection filtered by field equality.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters = new ArrayList<>();

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = new Query(firestore, path);
        q.filters.addAll(filters);
        q.filters.add(new Object[]{field, value});
        return q;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    /** Hears the current result at once and again after every write. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        // Delivers even when the result is unchanged and never passes an error; Firestore skips
        // unchanged results.
        Runnable deliver = () -> listener.onEvent(run(), null);
        synchronized (firestore.listeners) {
            firestore.listeners.add(deliver);
        }
        firestore.main.post(deliver);
        return () -> {
            synchronized (firestore.listeners) {
                firestore.listeners.remove(deliver);
            }
            firestore.main.removeCallbacks(deliver);
        };
    }

    QuerySnapshot run() {
        List<DocumentSnapshot> docs = firestore.list(path);
        for (Iterator<DocumentSnapshot> it = docs.iterator(); it.hasNext(); ) {
            DocumentSnapshot doc = it.next();
            for (Object[] filter : filters) {
                if (!same(doc.get((String) filter[0]), filter[1])) {
                    it.remove();
                    break;
                }
            }
        }
        return new QuerySnapshot(docs);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        // A null filter value also matches documents lacking the field; Firestore matches only
        // fields stored as null.
        return Objects.equals(a, b);
    }
}
