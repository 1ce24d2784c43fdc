/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.internal.ads;

import android.content.Context;

/** A flag with a plain default; iy.c(context) readies the flags. */
public class iy {
    public static final iy v8 = new iy(Boolean.FALSE);
    public static boolean initialized;

    public Object value;

    public iy(Object value) {
        this.value = value;
    }

    public static void c(Context context) {
        initialized = true;
    }

    public Object e() {
        return value;
    }
}
