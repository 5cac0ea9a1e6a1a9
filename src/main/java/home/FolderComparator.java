/*
 * A comparator for sorting FolderItem lists.
 */
package home;

import java.util.Comparator;

import adapter.FolderItem;

/** Folders with the most documents first, then by name. */
public class FolderComparator implements Comparator<FolderItem> {
    @Override
    public int compare(FolderItem a, FolderItem b) {
        // For counts 5 and 2, 2 - 5 = -3, so the folder with 5 sorts first; only equal counts fall
        // through to a case-insensitive name order.
        if (a.count != b.count) return b.count - a.count;
        return a.name.compareToIgnoreCase(b.name);
    }
}
