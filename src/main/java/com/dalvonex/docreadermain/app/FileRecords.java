/*
 * Holds a picked file's path and name, and is Serializable so lists of them fit in an Intent
 * extra; the constructor takes the path first.
 */
package com.dalvonex.docreadermain.app;

import java.io.Serializable;

/** The files a picker hands back (SelectFileActivity's result list). */
public class FileRecords {
    public static class RecentFile implements Serializable {
        public String path;
        public String name;

        public RecentFile(String path, String name) {
            this.path = path;
            this.name = name;
        }
    }
}
