package common;

import androidx.appcompat.app.AppCompatActivity;

/** Base of PDFEditorActivity. */
public class BasePDFEditorActivity extends AppCompatActivity {
}
