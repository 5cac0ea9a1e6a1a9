/*
 * Implements PremiumEditHelper's success listener with an onSuccess that does nothing.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools;

import ui.PremiumEditHelper;

public final class SuccessCallback implements PremiumEditHelper.OnSuccessListener {
    @Override
    public final void onSuccess() {
    }
}
