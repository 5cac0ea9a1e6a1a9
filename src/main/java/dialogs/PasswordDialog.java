/*
 * Shows a dialog with a masked text field and reports the outcome through the callback. OK passes
 * the typed text, which may be empty, with success true. Cancel passes null with success false.
 * Back presses and outside taps do not close it, so the user leaves through one of the two
 * buttons.
 */
package dialogs;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.docreadermain.R;

/** Asks for the password of a protected document. */
public class PasswordDialog {
    private final Activity activity;
    private final Callback callback;

    public PasswordDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.password_title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onResult(input.getText().toString(), true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onResult(null, false))
                .show();
    }

    /**
     * In calls made here, result is null exactly when success is false.
     */
    public interface Callback {
        void onResult(String result, boolean success);
    }
}
