/*
 * Static file helpers that all stream bytes through one private copy loop with an 8 KB buffer.
 * resolveContentUri turns a content Uri into a cache file under sodk_content, named after the
 * Uri's last path segment; load, copyFile and deleteFile work on plain paths. Failures are
 * reported only through return values, never by throwing: sentinel strings, false, or an empty
 * array.
 */
package com.artifex.solib;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the editor: content Uris copied to files, extensions, copies and deletes.
 */
public class BytesLoader
{
    /**
     * Copies the data of a content Uri into the cache and returns the copy's path; "---fileOpen"
     * when the source cannot be read, "---tempFile" when the copy cannot be made.
     */
    public static String resolveContentUri(Context context, Uri uri)
    {
        InputStream in;
        try {
            in = context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            in = null;
        }
        // Covers both a thrown exception and a resolver that returns null.
        if (in == null)
            return "---fileOpen";
        // String.valueOf turns a null last segment into the text "null", and getName drops any
        // directory parts, so the copy always lands directly in dir. Two Uris with the same last
        // segment map to the same file, and the later copy overwrites the earlier one.
        String name = new File(String.valueOf(uri.getLastPathSegment())).getName();
        File dir = new File(context.getCacheDir(), "sodk_content");
        File out = new File(dir, name);
        dir.mkdirs();
        // Try-with-resources closes both the input opened above and the output, whether the copy
        // succeeds or fails.
        try (InputStream src = in; OutputStream dst = new FileOutputStream(out)) {
            copy(src, dst);
        } catch (IOException e) {
            // A failed copy can leave a partial file behind at out.
            return "---tempFile";
        }
        return out.getPath();
    }

    /** The extension of the file name, without the dot; "" when there is none. */
    public static String getExtension(String path)
    {
        if (path == null)
            return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the final name is examined, so dots in directory names are ignored. For example,
        // "a/b.tar.gz" gives "gz", "x." gives "" and ".rc" gives "rc".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Returns false for a null path, or when File.delete fails, for example on a missing file or a
     * nonempty directory.
     */
    public static boolean deleteFile(String path)
    {
        return path != null && new File(path).delete();
    }

    /** The bytes of the file at path; empty when it cannot be read. */
    public static byte[] load(String path)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            copy(in, out);
        } catch (IOException e) {
            // A missing or unreadable file gives the same empty array as an empty file does.
            return new byte[0];
        }
        return out.toByteArray();
    }

    public static boolean copyFile(String from, String to)
    {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            // Any open, read or write failure returns false. The destination may already have been
            // created or partly written by then.
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] buf = new byte[8192];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
    }
}
