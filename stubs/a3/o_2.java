/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package a3;

import android.os.Looper;

/** Preconditions. */
public final class o_2 {
    private o_2() {
    }

    /** Not-null check: throws NullPointerException with the message. */
    public static <T> T i(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /** Main-thread check: throws IllegalStateException with the message elsewhere. */
    public static void d(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
