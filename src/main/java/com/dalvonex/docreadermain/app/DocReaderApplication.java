/*
 * Keeps static handles to itself and its context, and an in-memory index of the documents on
 * shared storage. scanFiles walks storage, sorts each document into a per-type list and counts
 * documents under each top-level folder. It then swaps all lists in at once and sets scanned.
 * getFiles and getFolderMap read that index, and typeOf decides both which files are indexed and
 * which list each one joins.
 */
package com.dalvonex.docreadermain.app;

import android.content.Context;
import android.os.Environment;

import com.selrivio.ads_module.CommonsMultiDexApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import adapter.FolderItem;

/** The app's Application: the ads module's start-up, plus the app-wide context and the document index. */
public class DocReaderApplication extends CommonsMultiDexApplication {
    /**
     * Set in onCreate; null until the application has been created.
     */
    public static DocReaderApplication instance;
    public static Context appContext;

    /** The index of documents on the device's storage, by type; filled by {@link #scanFiles()}. */
    public ArrayList<RecentFilesStore.RecentFile> pdfFiles = new ArrayList<>();
    public ArrayList<RecentFilesStore.RecentFile> docFiles = new ArrayList<>();
    public ArrayList<RecentFilesStore.RecentFile> xlsFiles = new ArrayList<>();
    public ArrayList<RecentFilesStore.RecentFile> pptFiles = new ArrayList<>();
    public ArrayList<RecentFilesStore.RecentFile> txtFiles = new ArrayList<>();
    public ArrayList<RecentFilesStore.RecentFile> htmlFiles = new ArrayList<>();
    /**
     * Holds the titles of allFiles in the same order, rebuilt by each scan.
     */
    public ArrayList<String> fileNames = new ArrayList<>();
    private ArrayList<RecentFilesStore.RecentFile> allFiles = new ArrayList<>();
    /**
     * Maps a name to its folder map; scanFiles fills only "main folders".
     */
    private HashMap<String, HashMap<String, FolderItem>> folderMaps = new HashMap<>();
    /** Whether the index has been built at least once. */
    public volatile boolean scanned;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }

    public ArrayList<RecentFilesStore.RecentFile> getAllFiles() {
        return allFiles;
    }

    /** "main folders": the top-level storage folders that hold documents, by path. */
    public HashMap getFolderMap(String key) {
        // An unknown key gives a new empty map that is not stored, so callers never get null.
        HashMap<String, FolderItem> map = folderMaps.get(key);
        return map != null ? map : new HashMap<String, FolderItem>();
    }

    /** The indexed files of one type: "all" or an extension such as ".pdf" (".doc" also holds .docx, and so on). */
    public ArrayList<RecentFilesStore.RecentFile> getFiles(String type) {
        // "all" in any case, or null, returns the live index list itself rather than a copy.
        if (type == null || type.equalsIgnoreCase("all")) return allFiles;
        // For example, ".docx" becomes "x.docx", which typeOf maps to ".doc", so docFiles is
        // returned; "pdf" without a dot matches nothing and gives an empty list.
        String t = typeOf("x" + type);
        if (t == null) return new ArrayList<>();
        switch (t) {
            case ".pdf": return pdfFiles;
            case ".doc": return docFiles;
            case ".xls": return xlsFiles;
            case ".ppt": return pptFiles;
            case ".txt": return txtFiles;
            case ".html": return htmlFiles;
            default: return new ArrayList<>();
        }
    }

    /** The document type of a file name, or null when it is not a document the app reads. */
    public static String typeOf(String name) {
        // The name is lowercased first, so "Report.PDF" counts as a ".pdf".
        String n = name.toLowerCase();
        if (n.endsWith(".pdf")) return ".pdf";
        if (n.endsWith(".doc") || n.endsWith(".docx")) return ".doc";
        if (n.endsWith(".xls") || n.endsWith(".xlsx")) return ".xls";
        if (n.endsWith(".ppt") || n.endsWith(".pptx")) return ".ppt";
        if (n.endsWith(".txt")) return ".txt";
        if (n.endsWith(".html") || n.endsWith(".htm")) return ".html";
        return null;
    }

    /** Walks the shared storage and rebuilds the index; the lists are swapped in whole when the walk ends. */
    public synchronized void scanFiles() {
        ArrayList<RecentFilesStore.RecentFile> all = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), all, 0);
        ArrayList<RecentFilesStore.RecentFile> pdf = new ArrayList<>(), doc = new ArrayList<>(), xls = new ArrayList<>(),
                ppt = new ArrayList<>(), txt = new ArrayList<>(), html = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        HashMap<String, FolderItem> folders = new HashMap<>();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        for (RecentFilesStore.RecentFile f : all) {
            names.add(f.title);
            // walk kept only names that typeOf accepts, so the result is never null here; ".html"
            // lands in default.
            switch (typeOf(f.title)) {
                case ".pdf": pdf.add(f); break;
                case ".doc": doc.add(f); break;
                case ".xls": xls.add(f); break;
                case ".ppt": ppt.add(f); break;
                case ".txt": txt.add(f); break;
                default: html.add(f); break;
            }
            // For example, with root "/storage/emulated/0/", the path
            // "/storage/emulated/0/Download/a/b.pdf" counts toward the "Download" folder; a file
            // directly in root has no slash and counts toward none.
            String rel = f.path.startsWith(root) ? f.path.substring(root.length()) : f.path;
            int slash = rel.indexOf('/');
            if (slash > 0) {
                String top = rel.substring(0, slash);
                FolderItem item = folders.get(root + top);
                if (item == null) folders.put(root + top, item = new FolderItem(top, root + top));
                item.count++;
            }
        }
        pdfFiles = pdf; docFiles = doc; xlsFiles = xls; pptFiles = ppt; txtFiles = txt; htmlFiles = html;
        fileNames = names;
        allFiles = all;
        folderMaps.put("main folders", folders);
        // This is set after the lists are published; because it is volatile, a thread that reads
        // true also sees the new lists.
        scanned = true;
    }

    private static void walk(File dir, ArrayList<RecentFilesStore.RecentFile> out, int depth) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder, and the depth check lets walk look into
        // folders up to ten levels below the storage root.
        if (files == null || depth > 10) return;
        for (File f : files) {
            // Names starting with a dot are skipped, for files and folders alike, so hidden trees
            // are never entered.
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) walk(f, out, depth + 1);
            else if (typeOf(f.getName()) != null) out.add(new RecentFilesStore.RecentFile(f.getName(), f.getAbsolutePath()));
        }
    }
}
