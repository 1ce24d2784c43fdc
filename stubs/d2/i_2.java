/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

import android.content.Context;
import android.view.View;

/** Banner view: shows nothing; a load fails with no fill. */
public class i_2 extends View {
    private String adUnitId;
    private g_2 adSize;
    private c_2 adListener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    public void b(f_2 request) {
        Delivery.post(() -> {
            if (adListener != null) {
                adListener.g(Delivery.noFill());
            }
        });
    }
}
