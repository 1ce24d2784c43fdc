/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Delivery;

/** The app-open load: with no ad service it fails with no fill, on the main thread. */
public class ss {
    private final int orientation;
    private final AdLoadCallback<?> callback;

    public ss(Context context, String adUnitId, AdRequest request, int orientation, AdLoadCallback<?> callback) {
        this.orientation = orientation;
        this.callback = callback;
    }

    /** Orientation is 1 (portrait) or 2 (landscape); any other throws IllegalStateException. */
    public void a() {
        if (orientation != 1 && orientation != 2) {
            throw new IllegalStateException("Invalid orientation: " + orientation);
        }
        Delivery.post(() -> callback.onAdFailedToLoad(Delivery.noFill()));
    }
}
