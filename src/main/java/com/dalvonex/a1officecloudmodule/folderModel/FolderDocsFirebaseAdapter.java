/*
 * Binds FolderModel documents from a Firestore query to folder rows and manages the list's
 * placeholder states. The emptyImageVisible flag starts true and is cleared by the first
 * onCreateViewHolder, which also hides the empty image. onDataChanged reads that flag to choose
 * between swapping the shimmer for the empty image and toggling the empty image by item count.
 * onBindViewHolder fills each row with the name, a size in megabytes and a tint chosen by
 * position, then attaches click listeners that receive this adapter.
 */
package com.dalvonex.a1officecloudmodule.folderModel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.dalvonex.a1officecloudmodule.R;

import folders.FolderModel;
import folders.FolderViewHolder;

public class FolderDocsFirebaseAdapter extends FirestoreRecyclerAdapter {

    public boolean emptyImageVisible;
    public final Context context;
    public FolderItemCallback folderCallback;
    public DocumentSnapshotCallback documentCallback;
    public final ImageView emptyImage;
    public final ShimmerFrameLayout shimmerLayout;

    public FolderDocsFirebaseAdapter(@NonNull FirestoreRecyclerOptions<FolderModel> options, Context context, ImageView emptyImage, ShimmerFrameLayout shimmerLayout) {

        super(options);
        this.emptyImage = emptyImage;
        this.context = context;
        emptyImageVisible = true;
        this.shimmerLayout = shimmerLayout;
    }

    /* This method takes cares when the changes occur
     * in the database
     * */
    @Override
    public final void onDataChanged() {

        // When data arrives before any row has been built, the shimmer gives way to the empty
        // image. This depends on the shimmer being visible.
        if (emptyImageVisible) {

            // A null shimmer is allowed; in that case the empty image is left untouched in this
            // branch.
            if (shimmerLayout != null) {
                if (shimmerLayout.isShimmerVisible()) {

                    shimmerLayout.setVisibility(View.GONE);
                    shimmerLayout.hideShimmer();
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Once rows have been shown, the empty image follows whether any row is left.
            emptyImage.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull Object model) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder ;
        FolderModel docModel = (FolderModel) model ;

        viewHolder.fileName.setText(docModel.folderName);
        double size = docModel.totalSize;
        // Converts bytes to megabytes rounded to two decimal places: 1,500,000 / 1,048,576 ≈
        // 1.4305, times 100 ≈ 143.05, rounded to 143, divided by 100 gives 1.43, shown as
        // "1.43mb".
        size = (size / (1024 * 1024));
        size = Math.round(size * 100);
        size = size / 100;
        String sizeInString = size + "mb";
        viewHolder.fileSize.setText(sizeInString);

        // Cycles through three tints by position: positions 0, 1 and 2 give index 1, 2 and 0. The
        // first row takes the else tint, the second the index-2 tint and the third the index-0
        // tint, and then the cycle repeats.
        int index = (position + 1) % 3;
        int color = 0;
        if(index == 2){
            color = Color.parseColor("#72D29C");
        }
        else if(index == 0){
            color = Color.parseColor("#81B9EE");
        }
        else{
            color = Color.parseColor("#c178f2");
        }
        viewHolder.folderBack.setColorFilter(color);
        // Set on click callbacks

        viewHolder.folderLayout.setOnClickListener(new FolderClickListener(this,
                        docModel));

        // Both listeners receive this adapter, which holds the callback fields that the activity
        // assigned.
        viewHolder.more.setOnClickListener(new FolderMoreClickListener(this, viewHolder));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item_file, parent, false);
        // Only the first inflation hides the empty image and clears the flag; after that,
        // onDataChanged shows the image again only when the item count drops to zero.
        if (emptyImageVisible) {

            emptyImage.setVisibility(View.GONE);
            emptyImageVisible = false;
        }

        return new FolderViewHolder(view);
    }

    /**
     * Click hook that receives the raw Firestore snapshot instead of a decoded model.
     */
    public interface DocumentSnapshotCallback {

        void onSnapshotClick(DocumentSnapshot snapshot);
    }

    /**
     * Click hook for a folder row; it receives the decoded FolderModel.
     */
    public interface FolderItemCallback {
        void onFolderClick(FolderModel model);
    }
}
