/*
 * Passes the activity and the asset file name unchanged to PdfHelper.openAsset.
 */
package files;

import android.app.Activity;

import helper.PdfHelper;

/** Opens a help PDF from the assets. */
public class HelpDocs {
    public static void open(Activity activity, String assetName) {
        PdfHelper.openAsset(activity, assetName);
    }
}
