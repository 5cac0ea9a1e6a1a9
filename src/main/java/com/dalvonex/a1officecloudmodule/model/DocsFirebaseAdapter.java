/*
 * Binds Firestore file documents to list rows showing the name, the size in megabytes and an icon
 * picked by extension, and forwards taps to two optional callbacks. A loading flag coordinates a
 * shimmer with an empty-state placeholder. The flag starts true, onDataChanged swaps the shimmer
 * for the placeholder, and the first onCreateViewHolder hides the placeholder and clears the flag.
 * From then on, onDataChanged shows the placeholder only when no items remain.
 */
package com.dalvonex.a1officecloudmodule.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.dalvonex.a1officecloudmodule.R;

import files.FileModel;
import files.FileViewHolder;
import files.MimeTypes;

public class DocsFirebaseAdapter extends FirestoreRecyclerAdapter {
    public final Context context;
    /**
     * Both callbacks may stay null; taps are then ignored.
     */
    public DocumentCallback documentCallback;
    public FileCallback fileCallback;
    /**
     * True until the first row view is inflated; it gates both the shimmer hand-off and the
     * empty-state check.
     */
    public boolean loading;
    public final ImageView placeholderView;
    public final ShimmerFrameLayout shimmerLayout;
    public DocsFirebaseAdapter(FirestoreRecyclerOptions<FileModel> options,
                               Context context,
                               ImageView placeholderView,
                               ShimmerFrameLayout shimmerLayout) {
        super(options);
        this.context = context;
        this.placeholderView = placeholderView;
        this.shimmerLayout = shimmerLayout;
        loading = true;


    }

    @Override
    public final void onDataChanged() {
        // Before any row view exists, acts only while the shimmer is visible. The placeholder
        // shown here is hidden again when the first row view is created. After that, the
        // placeholder follows whether any row is left.
        if (loading && shimmerLayout != null && shimmerLayout.isShimmerVisible()) {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.hideShimmer();
            placeholderView.setVisibility(View.VISIBLE);
        } else if (!loading) {
            placeholderView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object model) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        FileModel data = (FileModel) model;
        viewHolder.nameText.setText(data.name);
        // bytes shown as megabytes, rounded to two decimals
        viewHolder.sizeText.setText(Math.round(data.size / 1048576.0 * 100.0) / 100.0 + "mb");

        if (data.name != null) {
            // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole
            // name is used. A null name skips this, leaving whatever icon the reused holder last
            // showed.
            String extension =
                    data.name.substring(data.name.lastIndexOf(".") + 1);
            int resource = MimeTypes.getIconResource(extension);
            viewHolder.iconView.setImageResource(resource);
        }

        viewHolder.fileLayout.setOnClickListener(view -> {
            if (fileCallback != null) {
                fileCallback.onFile(data);
            }
        });

        viewHolder.menuButton.setOnClickListener(view -> {
            if (documentCallback != null) {
                // The position is read at click time rather than captured at bind, so it follows
                // later inserts and removals. The raw snapshot is passed, not the model.
                documentCallback.onDocument(getSnapshots().getSnapshot(viewHolder.getAdapterPosition()));
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_file, parent, false);

        if (loading) {
            this.placeholderView.setVisibility(View.GONE);
            loading = false;
        }
        return new FileViewHolder(view);

    }


    public interface DocumentCallback {
        void onDocument(DocumentSnapshot documentSnapshot);
    }

    public interface FileCallback {
        void onFile(FileModel file);
    }


}
