// Stand-in for the Mobile Ads SDK's initialization status (ads SDK, not rebuilt): carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * No getAdapterStatusMap, unlike the SDK's.
 */
public interface InitializationStatus {
}
