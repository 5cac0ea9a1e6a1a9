/*
 * Logs the tap, dismisses the dialog, then opens the premium screen, in that order and all through
 * the helper.
 */
package ui;

import android.app.Activity;
import android.view.View;

/** The pro dialog's "Get Premium" option: closes the dialog and opens the premium screen. */
public final class GetPremiumClickListener implements View.OnClickListener {
    private final PremiumEditHelper helper;
    private final String source;
    private final Activity activity;

    public GetPremiumClickListener(PremiumEditHelper helper, String source, Activity activity) {
        this.helper = helper;
        this.source = source;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        helper.logProEvent("event_app_pro_dialog_get_premium", source, "");
        helper.dismissEditDialog();
        // The same source string goes unchanged into both the logged event and the premium screen.
        helper.showPremiumScreen(activity, source);
    }
}
