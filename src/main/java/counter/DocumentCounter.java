/*
 * Counts documents as the size of the list that DocReaderApplication.instance returns from
 * getAllFiles, each time it is asked.
 */
package counter;

import android.content.Context;

import com.dalvonex.docreadermain.app.DocReaderApplication;

/** How many documents the index holds. */
public class DocumentCounter {
    public DocumentCounter(Context context) {
    }

    public int getTotalCount() {
        return DocReaderApplication.instance.getAllFiles().size();
    }
}
