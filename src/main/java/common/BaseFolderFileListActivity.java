package common;

import androidx.appcompat.app.AppCompatActivity;

/** Base of FolderFileListActivity. */
public class BaseFolderFileListActivity extends AppCompatActivity {
}
