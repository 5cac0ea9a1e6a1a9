// Small working replacement for FirebaseUI's Firestore adapter (not served): listens to the query between
// startListening and stopListening, keeps its documents and binds each as a model object.
package com.firebase.ui.firestore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirestoreRecyclerOptions<T> options;
    private final ObservableSnapshotArray<T> snapshots;
    private ListenerRegistration registration;

    public FirestoreRecyclerAdapter(FirestoreRecyclerOptions<T> options) {
        this.options = options;
        this.snapshots = new ObservableSnapshotArray<>(options.modelClass);
    }

    public void startListening() {
        if (registration != null) return;
        registration = options.query.addSnapshotListener((value, error) -> {
            if (error != null) {
                onError(error);
                return;
            }
            snapshots.snapshots.clear();
            snapshots.snapshots.addAll(value.getDocuments());
            notifyDataSetChanged();
            onDataChanged();
        });
    }

    public void stopListening() {
        if (registration != null) registration.remove();
        registration = null;
        snapshots.snapshots.clear();
        notifyDataSetChanged();
    }

    public ObservableSnapshotArray<T> getSnapshots() {
        return snapshots;
    }

    public T getItem(int position) {
        return snapshots.get(position);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);

    public void onDataChanged() {
    }

    public void onError(FirebaseFirestoreException e) {
    }
}
