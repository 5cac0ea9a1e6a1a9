/*
 * Shows a "History" list of the uploads that the root Firebase Storage reference reports as
 * active, reusing the all-files screen layout with its other labels and shimmer hidden. onCreate
 * builds one ShareFileItem per active upload task and names it after the task's storage target. It
 * attaches a ShareFileCallback to each task's success and hands the list to a ShareFileAdapter
 * shown in the RecyclerView.
 */
package com.dalvonex.a1officecloudmodule.History;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dalvonex.a1officecloudmodule.R;

import history.ShareFileAdapter;
import history.ShareFileCallback;
import history.ShareFileItem;
import history.ShareFileLayoutManager;
import files.FileModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {


    public StorageReference storageRef;

    public ShareFileAdapter adapter;
    public RecyclerView docsList;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_files);


        // The root reference is used so that getActiveUploadTasks below sees uploads across the
        // whole bucket reference tree.
        storageRef = FirebaseStorage.getInstance().getReference();
        findViewById(R.id.all_files_tv).setVisibility(View.GONE);
        findViewById(R.id.create_file_tv).setVisibility(View.GONE);
        findViewById(R.id.shimmerDocsList).setVisibility(View.GONE);


        docsList = findViewById(R.id.docsList);
        TextView filesTitle = findViewById(R.id.files_title_tv);
        filesTitle.setText("History");

        ArrayList<FileModel> files = new ArrayList<>();

        // The list is taken once when onCreate runs, so uploads started later are not added to it.
        List<UploadTask> listOfFileRef = storageRef.getActiveUploadTasks();
        for (int i = 0; i < listOfFileRef.size(); i++) {
            FileModel item = new ShareFileItem();
            // The item name is the last path segment of the upload's target reference, read from
            // the task's current snapshot.
            item.name = listOfFileRef.get(i).getSnapshot().getStorage().getName();
            files.add(item);
            UploadTask task = listOfFileRef.get(i);
            // Each task gets its own callback instance.
            task.addOnSuccessListener(new ShareFileCallback());
        }

        adapter = new ShareFileAdapter(files);
        ShareFileLayoutManager mLayoutManager = new ShareFileLayoutManager();
        docsList.setLayoutManager(mLayoutManager);
        docsList.setAdapter(adapter);


        // The on-screen back icon behaves the same as the system back action.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
