/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

import android.content.Context;
import android.view.View;

/** Banner view: shows nothing; a load fails with no fill. */
public class i_2 extends View {
    private g_2 adSize;
    private c_2 adListener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /** Takes the banner size's room, or none before a size is set. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : (int) (adSize.width * density),
                adSize == null ? 0 : (int) (adSize.height * density));
    }

    public void b(f_2 request) {
        Delivery.post(() -> {
            if (adListener != null) {
                adListener.g(Delivery.noFill());
            }
        });
    }
}
