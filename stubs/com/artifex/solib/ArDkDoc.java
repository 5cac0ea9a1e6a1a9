// Stand-in for the document engine's document (the renderer is not available): reads the file, counts its pages, keeps an edit history, saves by writing the document to the path asked for.
package com.artifex.solib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArDkDoc
{
    /** load() results below zero */
    public static final int UNREADABLE = -1, DAMAGED = -2, ENCRYPTED = -3;

    public final List<ArDkPage> mPages = new ArrayList<>();
    private final String mPath;
    private byte[] mData;
    private final List<String> mEdits = new ArrayList<>();
    private final List<String> mUndone = new ArrayList<>();

    public ArDkDoc(String path)
    {
        mPath = path;
    }

    /** Reads the file and returns its page count, or UNREADABLE, DAMAGED or ENCRYPTED. */
    public int load()
    {
        byte[] data = BytesLoader.load(mPath);
        if (data.length == 0)
            return UNREADABLE;
        int pages = 1;
        if (BytesLoader.getExtension(mPath).equalsIgnoreCase("pdf")) {
            String text = new String(data, StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF"))
                return DAMAGED;
            if (text.contains("/Encrypt"))
                return ENCRYPTED;
            Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
            for (pages = 0; m.find(); pages++) ;
            if (pages == 0)
                return DAMAGED;
        }
        mData = data;
        for (int i = 0; i < pages; i++)
            mPages.add(new ArDkPage(i));
        return pages;
    }

    public void saveTo(String path, SODocSaveListener listener)
    {
        boolean ok = mData != null;
        if (ok) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(mData);
            } catch (IOException e) {
                ok = false;
            }
        }
        listener.onComplete(ok ? 0 : 2, ok ? 0 : 1);
    }

    public void edit(String what)
    {
        mEdits.add(what);
        mUndone.clear();
    }

    public boolean canUndo()
    {
        return !mEdits.isEmpty();
    }

    public boolean canRedo()
    {
        return !mUndone.isEmpty();
    }

    public void undo()
    {
        if (canUndo())
            mUndone.add(mEdits.remove(mEdits.size() - 1));
    }

    public void redo()
    {
        if (canRedo())
            mEdits.add(mUndone.remove(mUndone.size() - 1));
    }
}
