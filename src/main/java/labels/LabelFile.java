/*
 * Adds an int id to FileInfo's fields; LabelQueries fills it from the id column.
 */
package labels;

import model.FileInfo;

/** A file carrying a label (one row of TagsFileInstanceDB), or an ad placeholder row when isAd is set. */
public class LabelFile extends FileInfo {
    public int id;
}
