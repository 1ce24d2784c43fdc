package collections;

import android.os.Build;

/** Platform version checks. */
public final class l_2 {
    private l_2() {
    }

    /** True from API 26 (Android O) on. */
    public static boolean h() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
