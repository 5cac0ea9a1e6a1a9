/*
 * A constant intent extra key, so the sender and the receiver use the same string.
 */
package extras;

public class IntentKeys {
    public static final String KEY_SHOW_DIRECTORIES = "show_directories";
}
