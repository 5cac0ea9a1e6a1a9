/*
 * A static pass-through that hands the activity and asset name to PdfHelper.openAsset unchanged.
 */
package launchers;

import android.app.Activity;

import helper.PdfHelper;

/** Opens a help PDF from the assets. */
public class PdfOpener {
    public static void openAsset(Activity activity, String assetName) {
        PdfHelper.openAsset(activity, assetName);
    }
}
