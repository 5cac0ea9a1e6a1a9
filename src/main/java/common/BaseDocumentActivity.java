/*
 * Activity base that starts file intents and opens the first document returned by the file picker.
 */
package common;

import android.content.Intent;

import com.dalvonex.docreadermain.app.MainActivity;

import java.io.File;

import base.BaseActivity;
import files.FileOpener;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

public class BaseDocumentActivity extends BaseActivity {
    public void openFile(Intent intent, String mTypeStr) {
        startActivity(intent);
    }

    /** A document picked through MainActivity.openDirectoryPicker is opened. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a missing result intent are left to the superclass call above.
        if (requestCode != MainActivity.PICK_FILE_REQUEST || data == null) return;
        ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);
        if (result != null && result.getCount() > 0) {
            // Example: path /sdcard/Docs with names [a.pdf, b.pdf] opens /sdcard/Docs/a.pdf, and
            // the later picks are not opened.
            FileOpener.open(this, new File(result.getPath(), result.getNames().get(0)).getAbsolutePath(), "choose_from_dir");
        }
    }
}
