/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.internal.ads;

import android.content.Context;

import d2.Delivery;
import d2.d_2;
import d2.f_2;

/** The app-open load: with no ad service it fails with no fill, on the main thread. */
public class ss {
    private final int orientation;
    private final d_2<?> callback;

    public ss(Context context, String adUnitId, f_2 request, int orientation, d_2<?> callback) {
        this.orientation = orientation;
        this.callback = callback;
    }

    /** Orientation is 1 (portrait) or 2 (landscape); any other throws IllegalStateException. */
    public void a() {
        if (orientation != 1 && orientation != 2) {
            throw new IllegalStateException("Invalid orientation: " + orientation);
        }
        Delivery.post(() -> callback.a(Delivery.noFill()));
    }
}
