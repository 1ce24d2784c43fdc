/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Delivers load outcomes on the main thread, as the SDK does. */
public final class Delivery {
    private Delivery() {
    }

    public static void post(Runnable outcome) {
        new Handler(Looper.getMainLooper()).post(outcome);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(LoadAdError.NO_FILL, "No fill: there is no ad service");
    }
}
