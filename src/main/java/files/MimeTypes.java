/*
 * Lists the accepted document MIME types as an instance array and maps file extensions to drawable
 * icons.
 */
package files;

import com.dalvonex.a1officecloudmodule.R;

/** The document types the cloud accepts, and the icon of each extension. */
public class MimeTypes {
    /**
     * Covers PDF, Word, Excel and PowerPoint in both their older binary and their OOXML forms,
     * plus plain text.
     */
    public final String[] types = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain"
    };

    public static int getIconResource(String extension) {
        // Matching ignores case using the root locale, so "PDF" and "pdf" get the same icon. Any
        // other extension, including "", gets the generic file icon, and a null extension throws.
        switch (extension.toLowerCase(java.util.Locale.ROOT)) {
            case "pdf": return R.drawable.ic_mime_pdf;
            case "doc": case "docx": return R.drawable.ic_mime_doc;
            case "xls": case "xlsx": return R.drawable.ic_mime_xls;
            case "ppt": case "pptx": return R.drawable.ic_mime_ppt;
            default: return R.drawable.ic_baseline_insert_drive_file_24;
        }
    }
}
