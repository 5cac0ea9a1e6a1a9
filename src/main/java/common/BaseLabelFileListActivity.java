package common;

import androidx.appcompat.app.AppCompatActivity;

/** Base of LabelFileListActivity. */
public class BaseLabelFileListActivity extends AppCompatActivity {
}
