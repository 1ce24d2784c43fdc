/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.ads;

/** Full-screen content callback. */
public abstract class FullScreenContentCallback {
}
