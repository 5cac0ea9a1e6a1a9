// Small working replacement for Firebase Storage's progress listener type (not served).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
