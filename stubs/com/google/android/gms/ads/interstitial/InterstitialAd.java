/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Delivery;

/** Interstitial ad: a load fails with no fill. */
public abstract class InterstitialAd {

    public static void load(Activity activity, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        Delivery.post(() -> callback.onAdFailedToLoad(Delivery.noFill()));
    }

    /** Shows the ad over the activity. */
    public abstract void show(Activity activity);
}
