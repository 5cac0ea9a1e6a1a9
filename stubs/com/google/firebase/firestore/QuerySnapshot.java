// Small working replacement for a Firestore query result (not served).
package com.google.firebase.firestore;

import java.util.List;

/**
 * Not Iterable, unlike Firestore's, so loop over getDocuments().
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public int size() {
        return documents.size();
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }
}
