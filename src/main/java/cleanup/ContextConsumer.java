/*
 * Accepting a context clears Glide's disk cache for that app, so the chain must deliver it off the
 * main thread.
 */
package cleanup;

import android.content.Context;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

/** Empties Glide's disk cache; runs on an io thread, as Glide requires. */
public final class ContextConsumer implements Consumer<Context> {
    @Override
    public void accept(Context context) {
        Glide.get(context).clearDiskCache();
    }
}
