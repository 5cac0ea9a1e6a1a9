// Small working replacement for Firestore's error type (not served).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Firestore's constructor also takes a Code.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
