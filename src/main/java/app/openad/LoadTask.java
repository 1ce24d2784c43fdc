package app.openad;

import android.content.Context;

import com.google.android.gms.internal.ads.qe0;
import com.google.android.gms.internal.ads.ss;

import d2.f_2;

/**
 * Runnable that runs the same ss load as AppOpenAd.load, so it can be queued on an executor.
 */
public final class LoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final f_2 adRequest;
    public final int orientation;
    public final AppOpenAd.a_3 callback;

    public LoadTask(Context context, String adUnitId, f_2 adRequest, int orientation, AppOpenAd.a_3 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // An IllegalStateException is reported to qe0 under "AppOpenAd.load" instead of leaving
        // run; other exceptions still propagate.
        try {
            new ss(context, adUnitId, adRequest.a(), orientation, callback).a();
        } catch (IllegalStateException e) {
            qe0.c(context).a(e, "AppOpenAd.load");
        }
    }
}
