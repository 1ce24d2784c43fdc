/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.internal.ads;

/** Flags read without a context. */
public final class yz {
    public static final iy d = new iy(Boolean.FALSE);

    private yz() {
    }
}
