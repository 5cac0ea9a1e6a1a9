package com.dalvonex.docreadermain.app;

/** The recents list under the name the recents grid uses; the same list as {@link RecentFilesStore#items}. */
public class RecentFiles extends RecentFilesStore {
}
