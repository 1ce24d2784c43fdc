/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** A native ad. This SDK stand-in never makes one: only a test hands one to the loader. */
public abstract class a_2 {

    /** Destroys the ad. */
    public abstract void a();

    /** Advertiser. */
    public abstract String b();

    /** Body. */
    public abstract String c();

    /** Call to action. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Icon. */
    public abstract b_2 f();

    /** Media content. */
    public abstract Drawable g();

    /** Price. */
    public abstract String h();

    /** Star rating. */
    public abstract Double i();

    /** Store. */
    public abstract String j();

    public abstract static class b_2 {
        public abstract Drawable a();
    }

    /** Hears a loaded native ad. */
    public interface c_2 {
        void a(a_2 nativeAd);
    }
}
