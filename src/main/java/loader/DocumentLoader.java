/*
 * Resolves a URI through UriUtils.getPath. When that yields no readable file, it copies the
 * content into the cache through UriUtils.copyToCache. It then reports the path to the listener
 * with all three flags false.
 */
package loader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import files.UriUtils;

/** Turns a picked document URI into a local file (its own path, or a copy in the cache) for the listener. */
public class DocumentLoader {
    private final Context context;
    private final FileSelectedListener listener;
    private final Activity activity;

    public DocumentLoader(Context context, FileSelectedListener listener, Activity activity) {
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    public void load(int sdkInt, Uri uri) {
        String path = UriUtils.getPath(context, uri);
        // A path that exists but cannot be read is treated the same as no path, so the cache copy
        // is tried.
        if (path == null || !new java.io.File(path).canRead()) path = UriUtils.copyToCache(context, uri);
        // If the copy also fails, the load throws instead of calling the listener, so the listener
        // is never given null.
        if (path == null) throw new IllegalStateException("cannot read " + uri);
        listener.onFileSelected(path, false, false, false);
    }
}
