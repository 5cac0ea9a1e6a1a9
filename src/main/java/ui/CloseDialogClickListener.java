/*
 * Logs the close with its source and an empty extra value, then dismisses the edit dialog through
 * the helper.
 */
package ui;

import android.view.View;

/** The pro dialog's close button. */
public final class CloseDialogClickListener implements View.OnClickListener {
    private final PremiumEditHelper helper;
    private final String source;

    public CloseDialogClickListener(PremiumEditHelper helper, String source) {
        this.helper = helper;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        helper.logProEvent("event_app_pro_dialog_closed", source, "");
        helper.dismissEditDialog();
    }
}
