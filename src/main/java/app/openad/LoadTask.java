/*
 * Builds and starts the same app-open ad request that AppOpenAd.load otherwise runs directly,
 * deferred as a Runnable that carries the load arguments in final fields.
 */
package app.openad;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.qe0;
import com.google.android.gms.internal.ads.ss;

public final class LoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final int orientation;
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public LoadTask(Context context, String adUnitId, AdRequest adRequest, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new ss(context, adUnitId, adRequest.a(), orientation, callback).a();
        } catch (IllegalStateException e) {
            qe0.c(context).a(e, "AppOpenAd.load");
        }
    }
}
