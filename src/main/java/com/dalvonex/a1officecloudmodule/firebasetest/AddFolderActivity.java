/*
 * Shows a form where the signed-in user names a new cloud folder and stores it in Firestore under
 * `documents/{uid}/created_folders/{name}`. A name is refused if it is empty or contains a slash.
 * The document is read first, and a fresh record with zero files and zero size is written only
 * when no live folder of that name exists. `FolderCreatedListener` and
 * `FolderCreateFailedListener` receive the outcome, and the close button acts like back.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalvonex.a1officecloudmodule.R;

import java.util.HashMap;
import java.util.Map;

import folderlisteners.FolderCreateFailedListener;
import folderlisteners.FolderCreatedListener;

public class AddFolderActivity extends AppCompatActivity {

    public FirebaseUser user;
    public FirebaseFirestore firestore;

    public AddFolderActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_folder);

        firestore = FirebaseFirestore.getInstance();
        // The click handler calls `user.getUid()` without a null check, so this screen expects a
        // user to be signed in already.
        user = FirebaseAuth.getInstance().getCurrentUser();

        Button btn = this.findViewById(R.id.create_folder_btn);
        btn.setOnClickListener(v -> {
            String folderName = ((TextView) this.findViewById(R.id.folder_name)).getText().toString();
            if (folderName.equals("")) {
                Toast.makeText(this, "Folder Name can't be empty", Toast.LENGTH_SHORT).show();
            } else if (folderName.contains("/")) {
                Toast.makeText(this, "Folder Name can't contain /", Toast.LENGTH_SHORT).show();
            } else {
                // The folder name becomes the document ID under created_folders, so a repeated
                // name addresses the same document as before and is refused unless it was deleted.
                DocumentReference docRef = firestore.collection("documents")
                        .document(user.getUid())
                        .collection("created_folders")
                        .document(folderName);

                // `set` replaces the whole document, so re-creating a folder that was soft-deleted
                // resets its counts and size and clears the deleted flag.
                Map<String, Object> data = new HashMap<>();
                data.put("number_of_files", 0);
                data.put("folder_name", folderName);
                data.put("total_size", 0.0);
                data.put("deleted", Boolean.FALSE);

                docRef.get().addOnSuccessListener(snapshot -> {
                    // `getBoolean` yields null when the field is absent, and `Boolean.TRUE.equals`
                    // treats that as not deleted; an existing document with no `deleted` field
                    // therefore counts as an existing folder.
                    if (snapshot.exists() && !Boolean.TRUE.equals(snapshot.getBoolean("deleted"))) {
                        Toast.makeText(this, "Folder already exists", Toast.LENGTH_SHORT).show();
                    } else {
                        docRef.set(data)
                                .addOnSuccessListener(new FolderCreatedListener(this))
                                .addOnFailureListener(new FolderCreateFailedListener(this));
                    }
                }).addOnFailureListener(new FolderCreateFailedListener(this));
            }
        });

        View cross_btn = this.findViewById(R.id.close_cross_btn);
        cross_btn.setOnClickListener(v -> this.onBackPressed());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String appName = this.getResources().getString(R.string.app_short_name);
            actionBar.setTitle(appName);
            actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.light_grey)));
        }
    }
}
