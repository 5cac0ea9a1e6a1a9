/*
 * Shows the files that the signed-in user has stored in one named folder, and lets them upload
 * another file into it. onCreate reads the folder name and item count from the launching intent
 * and shows them in the header. It then builds a Firestore query over the user's
 * uploaded_documents, keeping only documents that match that folder name and have deleted set to
 * false, and feeds the results to a DocsFirebaseAdapter with folder-specific click callbacks. Two
 * controls open the system document picker with request code 1100, and onActivityResult passes the
 * picked Uri and the folder details to FileUploader. onStart and onStop bind the adapter's live
 * listening to the time the screen is visible.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import helpers.FileUploader;
import cloud.FolderContentDocumentCallback;
import cloud.FolderContentFileCallback;
import cloud.FolderContentLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;

import files.FileModel;
import files.MimeTypes;

import folders.FolderModel;

import androidx.appcompat.content.res.AppCompatResources;

public class FolderContentActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public FirebaseFirestore db;
    public FirebaseUser user;
    public DocsFirebaseAdapter adapter;
    public FirebaseStorage storage;
    /**
     * folderName and fileCount are read once from the intent in onCreate and reused in
     * onActivityResult to describe the target folder to the uploader.
     */
    public String folderName;
    public int fileCount;
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_content);
        db = FirebaseFirestore.getInstance();
        user = FirebaseAuth.getInstance().getCurrentUser();
        storage = FirebaseStorage.getInstance();
        recyclerView = findViewById(R.id.docsList);

        ImageView docIcon = findViewById(R.id.doc_icon);
        docIcon.setImageResource(R.drawable.ic_folder);

        TextView docName = findViewById(R.id.doc_name);
        // When the extra is absent this is null, and the header text is then empty.
        folderName = getIntent().getStringExtra("folder_name");

        docName.setText(folderName);
        TextView docSize = findViewById(R.id.doc_size);
        // A missing extra defaults to 0, so the header then reads "0 items".
        fileCount = getIntent().getIntExtra("number_of_files", 0);
        docSize.setText(fileCount + " items");

        /*
            Actions Of Buttons
         */
        FloatingActionButton addAction = findViewById(R.id.add_new_action);
        Drawable lockIcon = AppCompatResources.getDrawable(this, R.drawable.ic_baseline_insert_drive_file_24);
        // The button's image is swapped for the insert-file drawable before its click handler is
        // attached.
        addAction.setImageDrawable(lockIcon);
        // The wildcard type lets the picker accept any type, while EXTRA_MIME_TYPES narrows the
        // offered choices to the list held by MimeTypes; the pick comes back to onActivityResult
        // under code 1100.
        addAction.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            MimeTypes mimeTypes = new MimeTypes();
            String[] mimetypes = mimeTypes.types;
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            intent = Intent.createChooser(intent, "Choose a file");
            startActivityForResult(intent, 1100);
        });

        TextView createFileTv = findViewById(R.id.create_file_tv);
        // This runs the same picker flow as the floating button, so both routes end in the same
        // upload branch of onActivityResult.
        createFileTv.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            MimeTypes mimeTypes = new MimeTypes();
            String[] mimetypes = mimeTypes.types;
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            intent = Intent.createChooser(intent, "Choose a file");
            startActivityForResult(intent, 1100);
        });

        /*
            Getting Data From Firebase
         */
        /*  query for firebase data
         *  This will return data for that user
         * */

        Query query = db.collection("documents").document(user.getUid())
                .collection("uploaded_documents")
                .whereEqualTo("folder_name", folderName)
                .whereEqualTo("deleted", false);

        /*
            Firestore Options
         */

        FirestoreRecyclerOptions<FileModel> options = new FirestoreRecyclerOptions.Builder<FileModel>()
                .setQuery(query, FileModel.class)
                .build();

        // The adapter receives the empty-state image and the shimmer placeholder so it can switch
        // between them as query results arrive.
        ImageView emptyImage = findViewById(R.id.no_file_img);
        ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmerDocsList);
        adapter = new DocsFirebaseAdapter(options, this, emptyImage, shimmerLayout);
        /*
          Setting Up Recycler View
         */
        recyclerView.setLayoutManager(new FolderContentLayoutManager());
        recyclerView.setAdapter(adapter);

        /*
            Setting On Click Callbacks
         */
        adapter.fileCallback = new FolderContentFileCallback(this);

        // Click handling for file rows and for raw document snapshots goes to separate classes,
        // each given this activity.
        adapter.documentCallback = new FolderContentDocumentCallback(this);

        /*
            Ending on create
         */
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);
        // Cancelled or failed picks return here, so only RESULT_OK results reach the request-code
        // check.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1100 matches the request code used by both picker controls in onCreate.
        if (requestCode == 1100) {
            Uri returnUri = resultData.getData();
            Log.d("FolderContentActivity", "returnUri = " + returnUri.toString());
            LinearProgressIndicator progressBar = findViewById(R.id.upload_progress_bar_card);
            CardView uploadCard = findViewById(R.id.upload_card);
            TextView docSize = findViewById(R.id.doc_size);
            // Describes the target folder using the name and count captured in onCreate, plus the
            // total_size extra, which defaults to 0 when absent.
            FolderModel folderData = new FolderModel();
            folderData.folderName = folderName;
            folderData.totalSize = getIntent().getDoubleExtra("total_size", 0);
            folderData.numberOfFiles = fileCount;

            // The uploader gets the picked Uri, the totalSizeBytes extra (0 if absent), the
            // progress bar and card to show during upload, the folder description and the header
            // size view.
            FileUploader fileUploader = new FileUploader();
            fileUploader.uploadFile(returnUri, this,
                    getIntent().getDoubleExtra("totalSizeBytes", 0),
                    progressBar, uploadCard,
                    null, null,
                    null,
                    folderData,
                    docSize);

        } else {
            Log.d("FolderContentActivity", "unknown code");
        }
    }


    /* Facility To Start Listening For DateBase Changes.
     * */

    @Override
    public final void onStart() {
        Log.d("FolderContentActivity", "onStart");
        super.onStart();
        if (adapter != null) {
            Log.d("FolderContentActivity", "start listening");
            // Each visible period starts the Firestore listener, and onStop stops it, so the list
            // gets no snapshot updates while the screen is hidden.
            adapter.startListening();
            // Makes the RecyclerView rebind every row against the adapter's current data.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStop() {

        Log.d("FolderContentActivity", "onStop");
        super.onStop();
        if (adapter != null) {
            Log.d("FolderContentActivity", "stop listening");
            adapter.stopListening();
        }
    }
}
