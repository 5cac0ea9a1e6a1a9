/*
 * A pair of public fields set by the constructor and still open to change afterwards.
 */
package model;

/** A file under a tag: its name and path. */
public class FileItem {
    public String name;
    public String path;

    public FileItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
