/*
 * Entry point for loading an app-open ad. load checks its arguments and thread, then builds the
 * request either right away or inside a LoadTask run by an executor, passing the callback on with
 * the request.
 */
package app.openad;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.iy;
import com.google.android.gms.internal.ads.mk0;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.yz;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import k2.u_2;

/**
 * Abstract base for an app-open ad. load starts the request; setFullScreenContentCallback and
 * show are implemented by the instance that load hands to the callback.
 */
public abstract class AppOpenAd {

    public static void load(
            final Context context,
            final String adUnitId,
            final AdRequest adRequest,
            final int orientation,
            final AppOpenAdLoadCallback callback) {
        // Null arguments and calls off the main thread fail here, before any request is built; the
        // orientation and the callback are not checked.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        iy.c(context);
        // When both flags read true, the same ss request is built inside a LoadTask handed to
        // mk0.b; otherwise it is built and started on this thread.
        if (((Boolean) yz.d.e()).booleanValue()
                && ((Boolean) u_2.c().b(iy.v8)).booleanValue()) {
            mk0.b.execute(new LoadTask(context, adUnitId, adRequest, orientation, callback));
        } else {
            new ss(context, adUnitId, adRequest.a(), orientation, callback).a();
        }
    }

    public static abstract class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
