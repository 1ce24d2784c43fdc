/*
 * Answers whether this app runs as an instant app and caches the answer per application context,
 * so repeat calls with the same app skip the check.
 */
package app.dorderex;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppDetector {

    private static Boolean instantAppCache = null;
    private static Context appContext = null;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A cache hit needs the stored context to be the very same object; any other context drops
        // the cache and recomputes.
        if (appContext != null && instantAppCache != null && appContext == applicationContext) {
            return instantAppCache;
        }
        instantAppCache = null;
        boolean result;
        if (PlatformVersion.isAtLeastO()) {
            result = applicationContext.getPackageManager().isInstantApp();
        } else {
            // Before Android O the answer is whether the instant-apps runtime class can be loaded.
            try {
                context.getClassLoader()
                        .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                result = true;
            } catch (ClassNotFoundException ignored) {
                result =  false;
            }
        }
        instantAppCache = result;
        appContext = applicationContext;
        return instantAppCache;
    }

}
