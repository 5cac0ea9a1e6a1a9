/*
 * An immutable value object with one int field, fixed at construction.
 */
package events;

/** Parameters of a screen event: which kind of screen sent it. */
public final class ScreenEventParams {
    public final int screenType;

    public ScreenEventParams(int screenType) {
        this.screenType = screenType;
    }
}
