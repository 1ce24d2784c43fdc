/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

import android.content.Context;

import com.google.android.gms.ads.nativead.a_2.c_2;

import r2.b_2;

/** Native ad loader: every load fails with no fill, unless a test handed it an ad. */
public class e_2 {
    private static com.google.android.gms.ads.nativead.a_2 nextAd;

    private final c_2 loadedListener;
    private final d2.c_2 adListener;

    private e_2(c_2 loadedListener, d2.c_2 adListener) {
        this.loadedListener = loadedListener;
        this.adListener = adListener;
    }

    /** For a test: the next load delivers this ad. */
    public static void deliverNext(com.google.android.gms.ads.nativead.a_2 ad) {
        nextAd = ad;
    }

    public void a(f_2 request) {
        final com.google.android.gms.ads.nativead.a_2 ad = nextAd;
        nextAd = null;
        Delivery.post(() -> {
            if (ad != null && loadedListener != null) {
                loadedListener.a(ad);
            } else if (adListener != null) {
                adListener.g(Delivery.noFill());
            }
        });
    }

    public static class a_2 {
        private c_2 loadedListener;
        private d2.c_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(c_2 listener) {
            loadedListener = listener;
            return this;
        }

        public a_2 g(b_2 options) {
            return this;
        }

        public a_2 e(d2.c_2 listener) {
            adListener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(loadedListener, adListener);
        }
    }
}
