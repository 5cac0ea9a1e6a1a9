/*
 * Lists the folders the signed-in user has created and not marked deleted, and offers a button
 * that opens AddFolderActivity. onCreate hides two labels in the layout and queries the user's
 * created_folders collection for documents whose deleted field is false. It binds the results as
 * FolderModel items through a FolderDocsFirebaseAdapter with the folder layout manager and
 * callbacks. The adapter listens for changes only between onStart and onStop.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cloud.AllFoldersDocumentCallback;
import cloud.AllFoldersFolderCallback;
import cloud.AllFoldersLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.folderModel.FolderDocsFirebaseAdapter;

import folders.FolderModel;

public class ViewAllFoldersActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public FirebaseFirestore db;
    public FirebaseUser user;
    public FolderDocsFirebaseAdapter adapter;
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_folders);
        db = FirebaseFirestore.getInstance();
        user = FirebaseAuth.getInstance().getCurrentUser();

        findViewById(R.id.all_files_tv).setVisibility(View.GONE);
        findViewById(R.id.create_file_tv).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.docsList);


        /*
            Getting Data From Firebase
         */
        /*  query for firebase data
         *  This will return data for that user
         * */
        Query query = db.collection("documents").document(user.getUid())
                .collection("created_folders")
                .whereEqualTo("deleted", false);


        /*
            Firestore Options
         */

        FirestoreRecyclerOptions<FolderModel> options =
                new FirestoreRecyclerOptions.Builder<FolderModel>()
                        .setQuery(query,
                                FolderModel.class)
                        .build();

        ImageView emptyImage = findViewById(R.id.no_file_img);
        // The empty-state drawable is replaced before the image goes to the adapter, so an empty
        // folder list shows this image instead of the layout's default.
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_wireframe_07));
        ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmerDocsList);
        // The adapter hides the shimmer and shows or hides emptyImage depending on whether any
        // folder rows exist.
        adapter = new FolderDocsFirebaseAdapter(options, this, emptyImage, shimmerLayout);

        /*
          Setting Up Recycler View
         */
        recyclerView.setLayoutManager(new AllFoldersLayoutManager());
        recyclerView.setAdapter(adapter);


        // set on click callbacks
        adapter.folderCallback = new AllFoldersFolderCallback(this);

        adapter.documentCallback = new AllFoldersDocumentCallback(this);

        /*
          Back Button
         */
        findViewById(R.id.back_icon).setOnClickListener(v -> onBackPressed());

        /*
          Add Button
         */
        findViewById(R.id.add_folder).setOnClickListener(v -> startActivity(new Intent(this, AddFolderActivity.class)));
    }


    /* Facility To Start Listening For DateBase Changes.
     * */
    @Override
    public final void onStart() {

        super.onStart();

        if (adapter != null) {

            // Each onStart restarts the Firestore listener, which onStop removes, so the folder
            // list changes only while the screen is visible.
            adapter.startListening();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStop() {

        super.onStop();

        if (adapter != null) {
            adapter.stopListening();
        }
    }
}
