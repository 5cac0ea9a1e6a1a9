/*
 * A Serializable value holder, so it can travel in intent extras or bundles, with public mutable
 * id, name and color fields.
 */
package labels;

import java.io.Serializable;

/** A label (tag) that files can carry: one row of TagData. */
public class Label implements Serializable {
    public int id;
    public String name;
    public String color;

    public Label(int id, String name, String color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }
}
