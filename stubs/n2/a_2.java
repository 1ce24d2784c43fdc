/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package n2;

import android.app.Activity;

import d2.Delivery;
import d2.f_2;

/** Interstitial ad: a load fails with no fill. */
public abstract class a_2 {

    public static void a(Activity activity, String adUnitId, f_2 request, final b_2 callback) {
        Delivery.post(() -> callback.a(Delivery.noFill()));
    }

    /** Shows the ad over the activity. */
    public abstract void d(Activity activity);
}
