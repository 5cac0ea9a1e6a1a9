package j;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The minified name under which several activities of the app extend AppCompatActivity.
 */
public class d_2 extends AppCompatActivity {
}
