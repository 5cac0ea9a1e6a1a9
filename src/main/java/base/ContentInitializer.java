/*
 * A callback that BaseActivity runs once, right after it sets any content layout.
 */
package base;

/** Sets up a screen's content; run by {@link BaseActivity#onCreate}. */
public interface ContentInitializer {
    void initialize();
}
