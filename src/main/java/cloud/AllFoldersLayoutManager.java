/*
 * Lays items out as a grid of two columns, the span count passed to GridLayoutManager.
 */
package cloud;

import androidx.recyclerview.widget.GridLayoutManager;

/** Folder cards, two a row. */
public class AllFoldersLayoutManager extends GridLayoutManager {
    public AllFoldersLayoutManager() {
        super(null, 2);
    }
}
