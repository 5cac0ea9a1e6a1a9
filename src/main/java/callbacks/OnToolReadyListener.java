/*
 * The single callback a tool screen implements to learn when it may begin its work.
 */
package callbacks;

/** Called by BaseToolActivity once a tool screen may start its work. */
public interface OnToolReadyListener {
    void onReady();
}
