/*
 * A single static slot; register replaces any earlier listener, so only the last one registered is
 * held.
 */
package listeners;

import common.DocumentActivityListener;

/** Holds the listener of the current All Documents screen. */
public class ListenerRegistry {
    public static DocumentActivityListener current;

    public static void register(DocumentActivityListener listener) {
        current = listener;
    }
}
