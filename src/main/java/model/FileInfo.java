package model;

import java.io.Serializable;

/** A file record: name and path; isAd marks an ad row in a list. */
public class FileInfo implements Serializable {
    public String name;
    public String path;
    public boolean isAd;

    public FileInfo() {
    }
}
