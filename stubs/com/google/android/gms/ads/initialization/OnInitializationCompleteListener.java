// Stand-in for the Mobile Ads SDK's initialization callback type (ads SDK, not rebuilt).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
