package app.openad;

import a3.o_2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.iy;
import com.google.android.gms.internal.ads.mk0;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.yz;

import d2.d_2;
import d2.f_2;
import d2.l_2;

import k2.u_2;

/**
 * Abstract base for an app-open ad. load starts the request; b and c are implemented by the
 * instance that load hands to the callback.
 */
public abstract class AppOpenAd {

    public static void load(
            final Context context,
            final String adUnitId,
            final f_2 adRequest,
            final int orientation,
            final a_3 callback) {
        o_2.i(context, "Context cannot be null.");
        o_2.i(adUnitId, "adUnitId cannot be null.");
        o_2.i(adRequest, "AdRequest cannot be null.");
        o_2.d("#008 Must be called on the main UI thread.");
        // iy.c(context) runs before iy.v8 is read on the next line.
        iy.c(context);
        // Both flags must be true to run the load on mk0.b through LoadTask; otherwise the same ss
        // load runs on the calling thread.
        if (((Boolean) yz.d.e()).booleanValue()
                && ((Boolean) u_2.c().b(iy.v8)).booleanValue()) {
            mk0.b.execute(new LoadTask(context, adUnitId, adRequest, orientation, callback));
        } else {
            new ss(context, adUnitId, adRequest.a(), orientation, callback).a();
        }
    }

    public static abstract class a_3 extends d_2<AppOpenAd> {}

    public abstract void b(l_2 callback);

    public abstract void c(Activity activity);
}
