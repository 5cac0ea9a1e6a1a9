/*
 * Mutable holder whose count is not set by the constructor and so starts at 0.
 */
package adapter;

/** A folder on the home folder grid: its name, its path and how many documents it holds. */
public class FolderItem {
    public String name;
    public String path;
    public int count;

    public FolderItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
