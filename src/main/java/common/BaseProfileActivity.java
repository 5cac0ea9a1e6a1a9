package common;

import androidx.appcompat.app.AppCompatActivity;

/** Base of ProfileActivity. */
public class BaseProfileActivity extends AppCompatActivity {
}
