/*
 * Plain mutable holder for one home category's display fields and the type passed on when the
 * category is opened.
 */
package adapter;

import android.graphics.drawable.Drawable;

/** A document category on home: its title, its type ("all" or an extension), its icon and its file count. */
public class CategoryItem {
    public String title;
    public String type;
    public Drawable icon;
    public int count;

    public CategoryItem(String title, String type, Drawable icon, int count) {
        this.title = title;
        this.type = type;
        this.icon = icon;
        this.count = count;
    }
}
