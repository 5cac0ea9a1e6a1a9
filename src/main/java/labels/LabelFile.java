package labels;

/** A file carrying a label (one row of TagsFileInstanceDB), or an ad placeholder row when isAd is set. */
public class LabelFile {
    public int id;
    public String name;
    public String path;
    public boolean isAd;
}
