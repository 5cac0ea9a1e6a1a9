/*
 * Mutable holder of one tag's id, name and file count, all set by the constructor.
 */
package tags;

/** A tag as the home preview shows it: id, name and file count. */
public class FileTag {
    public long id;
    public String name;
    public int count;

    public FileTag(long id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}
