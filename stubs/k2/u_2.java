/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package k2;

import com.google.android.gms.internal.ads.iy;

/** Reads flags. */
public final class u_2 {
    private static final u_2 INSTANCE = new u_2();

    public static u_2 c() {
        return INSTANCE;
    }

    public Object b(iy flag) {
        return flag.e();
    }
}
