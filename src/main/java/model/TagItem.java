/*
 * A mutable tag record; the empty constructor leaves every field at its Java default of 0, null or
 * false.
 */
package model;

/** A tag (label) with how many files it holds; isAd marks an ad row in a tag list. */
public class TagItem {
    public long id;
    public String name;
    public String color;
    public int fileCount;
    public boolean isAd;

    public TagItem() {
    }
}
