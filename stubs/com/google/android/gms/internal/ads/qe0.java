/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/** Reports an error by logging it under the given tag. */
public final class qe0 {
    private qe0() {
    }

    public static qe0 c(Context context) {
        return new qe0();
    }

    public void a(Throwable error, String tag) {
        Log.e(tag, "Reported error", error);
    }
}
