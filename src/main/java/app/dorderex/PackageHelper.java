/*
 * Wraps Context and PackageManager lookups for permissions, app info, labels and icons behind one
 * object built from a Context. Lookups by package name throw NameNotFoundException when the
 * package is not installed. isCallerInstantApp routes a call from this app's own uid to
 * InstantAppDetector's cached check.
 */
package app.dorderex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

import androidx.core.util.Pair;

public class PackageHelper {

    protected final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Checks the process on the other end of the current binder call, or this process itself when
     * no call is in progress, and returns a PackageManager permission constant.
     */
    public int checkCallingPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    /**
     * Checks a named package rather than the caller, so it works without an incoming call.
     */
    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws
            PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    // Get Label
    public CharSequence getApplicationLabel2(String packageName) throws
            PackageManager.NameNotFoundException {
        // Looks up ApplicationInfo with no flags, then asks PackageManager for its label.
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public Pair<CharSequence, Drawable> getAppLabelAndIcon(String packageName) throws
            PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // One ApplicationInfo lookup serves both the label and the icon.
        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
        return Pair.create(pm.getApplicationLabel(applicationInfo), pm.getApplicationIcon(applicationInfo));
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws
            PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Checks whether this is being called by an instant app.
     *
     * @return Returns true if the caller is an instant application.
     */
    public boolean isCallerInstantApp() {
        // A call from this app's own uid, including a direct call outside any binder transaction,
        // is answered by InstantAppDetector.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp2(context);
        }
        // Another uid is looked up by name only from Android O on. A uid without a name, or an
        // older platform, yields false.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }
}
