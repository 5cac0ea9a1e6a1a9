/*
 * A single static file-name helper that keeps no state.
 */
package helpers;

/** File-name helpers of the editor. */
public class StringUtils
{
    /** name with the extension ext (".pdf") added, unless it already ends with it. */
    public static String ensureExtension(String name, String ext)
    {
        // Case is ignored: "Notes.PDF" with ".pdf" is returned as is, while "Notes" becomes
        // "Notes.pdf".
        return name.toLowerCase().endsWith(ext.toLowerCase()) ? name : name + ext;
    }
}
