/*
 * Shows the image file named by the "path" extra in a TouchImageView, with a close button that
 * behaves like back.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.custom.TouchImageView;

import java.io.File;

public class PreviewImageActivity extends BaseToolActivity implements View.OnClickListener {

    public String imagePath;
    public TouchImageView imageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the loading layout set by BaseToolActivity.onCreate.
        setContentView(R.layout.v2_preview_image);
        Bundle bundle = getIntent().getExtras();
        imagePath = bundle.getString("path");
        imageView = findViewById(R.id.imvPreview);
        ImageView closeView = findViewById(R.id.imvCloseView);
        closeView.setOnClickListener(this);


        File imgFile = new File(imagePath);
        // A missing file leaves the view empty, and decodeFile returns null for data it cannot
        // decode, which also leaves no image.
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imageView.setImageBitmap(myBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.imvCloseView){
            onBackPressed();
        }

    }
}
