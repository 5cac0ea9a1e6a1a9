/*
 * Immutable holder of a shortcut's name, which the grid uses to pick its screen.
 */
package tools;

/** One shortcut of the Files tab's grid. */
public class ToolItem {
    public final String name;

    public ToolItem(String name) {
        this.name = name;
    }
}
