/*
 * A serializable file record whose public fields are also exposed through plain getters and
 * setters without checks. isAd is reached only through its field.
 */
package model;

import java.io.Serializable;

/** One file: its name and full path; isAd marks an ad placeholder row in lists. */
public class FileInfo implements Serializable {
    public String name;
    public String path;
    public boolean isAd;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
