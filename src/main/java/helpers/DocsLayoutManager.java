/*
 * A LinearLayoutManager that always lists items top to bottom and never reverses them.
 */
package helpers;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list. */
public class DocsLayoutManager extends LinearLayoutManager {
    public DocsLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }
}
