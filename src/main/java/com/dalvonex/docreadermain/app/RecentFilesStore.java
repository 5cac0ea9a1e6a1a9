/*
 * One static list, shared by the whole process, holds the recent documents.
 */
package com.dalvonex.docreadermain.app;

import java.io.Serializable;
import java.util.ArrayList;

/** The recently opened documents shown on home and in the recents grid, newest first. */
public class RecentFilesStore {
    /**
     * FileListFragment shows this list directly without copying it.
     */
    public static ArrayList<RecentFile> items = new ArrayList<>();

    /** A document: its file name and full path. */
    public static class RecentFile implements Serializable {
        public String title;
        public String path;
        /**
         * The constructor leaves time at 0 until the caller sets it.
         */
        public long time;

        public RecentFile(String title, String path) {
            this.title = title;
            this.path = path;
        }
    }
}
