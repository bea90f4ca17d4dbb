// Stand-in for the ad service (play-services-ads is not served): no ad is fetched or shown.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
