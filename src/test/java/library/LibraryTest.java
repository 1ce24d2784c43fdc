/*
 * Robolectric tests for helper classes: instant-app detection, PackageHelper lookups and
 * permission checks, CollectionBuilders maps and sets, and ColorResources lookups. install and
 * makeInstant change the shadow PackageManager so the helpers see installed or instant packages. A
 * test that changes the calling uid resets ShadowBinder in finally, so later tests see the default
 * caller.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;

import app.dorderex.InstantAppDetector;
import app.dorderex.PackageHelper;

import collections.CollectionBuilders;

import colors.ColorResources;

import com.galrilio.butterflystepbystep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * One Robolectric application shared by every test method of an instance; package and
     * permission changes are made on its shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Marks an installed package as an instant app (ApplicationInfo.PRIVATE_FLAG_INSTANT). */
    private void makeInstant(String packageName) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName);
        // The value is set by reflection and replaces all the other private flags on that
        // ApplicationInfo.
        ReflectionHelpers.setField(info.applicationInfo, "privateFlags", 1 << 7);
    }

    /**
     * Registers a minimal PackageInfo with an ApplicationInfo, so makeInstant and setNameForUid
     * can act on the package.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void instantAppAnswerIsCachedPerApplicationContext() {
        assertFalse(InstantAppDetector.isInstantApp2(app));
        // After the first answer, marking the app instant does not change the result for the same
        // application context.
        makeInstant(app.getPackageName());
        assertFalse(InstantAppDetector.isInstantApp2(app));
        // A wrapper that returns itself as application context is a new cache key, so it sees the
        // instant flag and gets true.
        Context another = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        assertTrue(InstantAppDetector.isInstantApp2(another));
    }

    @Test
    public void packageHelperAnswersForInstalledPackagesAndThrowsForUnknown() throws Exception {
        PackageHelper helper = new PackageHelper(app);
        String own = app.getPackageName();
        // Calling permission is denied until the shadow application grants it.
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkCallingPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkCallingPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkPackagePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, own));
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkPackagePermission(Manifest.permission.CAMERA, own));
        assertEquals(own, helper.getApplicationInfo2(own, 0).packageName);
        assertEquals("Butterfly", helper.getApplicationLabel2(own).toString());
        assertEquals("Butterfly", helper.getAppLabelAndIcon(own).first.toString());
        assertNotNull(helper.getAppLabelAndIcon(own).second);
        assertEquals(own, helper.getPackageInfo2(own, 0).packageName);
        // Unknown packages surface NameNotFoundException to the caller instead of a default value.
        try {
            helper.getPackageInfo2("com.example.missing", 0);
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
            // Reaches the caller.
        }
        try {
            helper.getApplicationLabel2("com.example.missing");
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
            // Reaches the caller.
        }
    }

    @Test
    public void callerInstantAppByOwnUidOrByTheCallersName() {
        PackageHelper helper = new PackageHelper(app);
        // The test's own uid is not an instant app.
        assertFalse(helper.isCallerInstantApp());
        int other = android.os.Process.myUid() + 1;
        // A foreign calling uid with no name mapped counts as not instant; once the uid maps to an
        // installed instant package, the answer is true.
        ShadowBinder.setCallingUid(other);
        try {
            assertFalse(helper.isCallerInstantApp());
            install("com.example.caller");
            makeInstant("com.example.caller");
            shadowOf(app.getPackageManager()).setNameForUid(other, "com.example.caller");
            assertTrue(helper.isCallerInstantApp());
        } finally {
            ShadowBinder.reset();
        }
    }

    @Test
    public void collectionBuildersCollapseEqualKeysAndCheckLengths() {
        // With a repeated key the later value wins, so "a" maps to 3.
        Map<String, Integer> three = CollectionBuilders.mapOfThree("a", 1, "b", 2, "a", 3);
        assertEquals(Map.of("a", 3, "b", 2), three);
        try {
            three.put("c", 4);
            fail();
        } catch (UnsupportedOperationException expected) {
            // Unmodifiable.
        }
        assertEquals(Map.of(), CollectionBuilders.mapOfArrays(new String[0], new Integer[0]));
        assertEquals(Map.of("a", 1), CollectionBuilders.mapOfArrays(new String[] {"a"}, new Integer[] {1}));
        assertEquals(Map.of("a", 3, "b", 2),
                CollectionBuilders.mapOfArrays(new String[] {"a", "b", "a"}, new Integer[] {1, 2, 3}));
        try {
            // Arrays of different lengths are rejected, and the message gives both lengths.
            CollectionBuilders.mapOfArrays(new String[] {"a", "b", "c"}, new Integer[] {1, 2});
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Key and values array lengths not equal: 3 != 2", e.getMessage());
        }
        assertEquals(Set.of("a", "b"), CollectionBuilders.setOfThree("a", "b", "a"));
        String[] items = {"a", "b", "c", "d", "e", "a"};
        // Each prefix of length n from 0 to 6 is checked; the sixth item repeats "a", so n = 6
        // still gives 5.
        for (int n = 0; n <= items.length; n++) {
            Set<String> set = CollectionBuilders.setOfVarargs(java.util.Arrays.copyOf(items, n));
            assertEquals(Math.min(n, 5), set.size());
        }
        // Above 256 entries another kind of map and set is built.
        Integer[] many = new Integer[300];
        for (int i = 0; i < many.length; i++) {
            many[i] = i;
        }
        // Using one array for keys and values maps every integer to itself, so 299 maps to 299.
        Map<Integer, Integer> big = CollectionBuilders.mapOfArrays(many, many);
        assertEquals(300, big.size());
        assertEquals(Integer.valueOf(299), big.get(299));
        assertEquals(300, CollectionBuilders.setOfVarargs(many).size());
    }

    @Test
    public void colorResourcesResolveTheAppsColorsAndDrawables() {
        int selector = androidx.appcompat.R.color.abc_primary_text_material_dark;
        // A selector color resolves to a stateful ColorStateList.
        assertTrue(ColorResources.getColorStateList(app, selector).isStateful());
        assertTrue(ColorResources.getDrawable(app, R.drawable.monarch_main) instanceof BitmapDrawable);
        // For icon_pen the helper returns the same drawable class as the platform's own
        // getDrawable.
        assertSame(ColorResources.getDrawable(app, R.drawable.icon_pen).getClass(),
                app.getDrawable(R.drawable.icon_pen).getClass());
    }
}
