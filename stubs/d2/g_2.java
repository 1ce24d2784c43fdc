/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

import android.content.Context;

/** A banner size in dp. */
public class g_2 {
    public final int width;
    public final int height;

    private g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as the given width, 50 dp high. */
    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp, 50);
    }
}
