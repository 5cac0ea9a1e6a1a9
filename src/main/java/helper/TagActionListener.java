/*
 * Callbacks that tag-screen rows send to their screen: a rename request for a tag with its id, and
 * a file picked from a tag.
 */
package helper;

import java.io.File;

/** Row actions of the tag screens: rename a tag, open a tagged file. */
public interface TagActionListener {
    void editTag(String tagName, Long tagId);

    void onFileChosen(File file);
}
