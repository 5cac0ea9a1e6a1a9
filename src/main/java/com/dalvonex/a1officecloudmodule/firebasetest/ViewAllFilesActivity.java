/*
 * Lists every file the signed-in user has uploaded and not marked deleted, across all folders.
 * onCreate hides the all-files and create-file labels in the layout. It builds a Firestore query
 * over the user's uploaded_documents where deleted is false, and binds the results through a
 * DocsFirebaseAdapter with the all-files layout manager and callbacks. onStart and onStop start
 * and stop the adapter's listener, so updates arrive only while the screen is visible.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cloud.AllFilesDocumentCallback;
import cloud.AllFilesFileCallback;
import cloud.AllFilesLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;

import files.FileModel;

public class ViewAllFilesActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public FirebaseFirestore db;
    public FirebaseUser user;
    public DocsFirebaseAdapter adapter;
    public FirebaseStorage storage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_files);
        storage = FirebaseStorage.getInstance();
        db = FirebaseFirestore.getInstance();
        user = FirebaseAuth.getInstance().getCurrentUser();

        // Both labels stay in the layout but are removed from this screen so they take no space.
        findViewById(R.id.all_files_tv).setVisibility(View.GONE);
        findViewById(R.id.create_file_tv).setVisibility(View.GONE);
        // The query below has no folder_name filter, so every non-deleted upload appears, whatever
        // folder it belongs to.
        recyclerView = findViewById(R.id.docsList);


        /*
            Getting Data From Firebase
         */
        /*  query for firebase data
         *  This will return data for that user
         * */
        Query query = db.collection("documents").document(user.getUid())
                .collection("uploaded_documents")
                .whereEqualTo("deleted", false);


        /*
            Firestore Options
         */

        FirestoreRecyclerOptions<FileModel> options = new FirestoreRecyclerOptions.Builder<FileModel>()
                .setQuery(query, FileModel.class)
                .build();

        // The empty-state image and shimmer placeholder are passed to the adapter, which changes
        // their visibility as results arrive.
        ImageView emptyImage = findViewById(R.id.no_file_img);
        ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmerDocsList);
        adapter = new DocsFirebaseAdapter(options, this, emptyImage,shimmerLayout);

        /*
          Setting Up Recycler View
         */
        recyclerView.setLayoutManager(new AllFilesLayoutManager());
        recyclerView.setAdapter(adapter);


        // set on click callbacks
        adapter.documentCallback = new AllFilesDocumentCallback(this);

        adapter.fileCallback = new AllFilesFileCallback(this);

        /*
          Back Button
         */
        findViewById(R.id.back_icon).setOnClickListener(v -> onBackPressed());

    }


    /* Facility To Start Listening For DateBase Changes.
     * */
    @Override
    public final void onStart() {

        super.onStart();

        if (adapter != null) {

            // Listening starts in onStart and is paired with stopListening in onStop;
            // notifyDataSetChanged then rebinds all rows against the current data.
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
