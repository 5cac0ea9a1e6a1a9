/*
 * Holds one DocumentActivity and forwards openFile calls to it unchanged.
 */
package common;

import android.content.Intent;

import com.dalvonex.docreadermainV2.activity.DocumentActivity;

/** Lets file-opening code hand its intent to the All Documents screen. */
public class DocumentActivityListener {
    /**
     * The listener keeps this activity reachable for as long as the listener itself is reachable.
     */
    public final DocumentActivity activity;

    public DocumentActivityListener(DocumentActivity activity) {
        this.activity = activity;
    }

    public void openFile(Intent intent, String type) {
        activity.openFile(intent, type);
    }
}
