package colors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

/**
 * Looks up color state lists and drawables, caching inflated color state lists
 * per context on older platforms.
 */
@SuppressLint("RestrictedAPI")
public final class ColorResources {

    /**
     * One TypedValue per thread, reused by every type check so a lookup allocates nothing after
     * the first call on that thread.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Weak keys let a context and its cached lists be collected once nothing else holds the
     * context. Each context maps resource id to entry. Every access holds cacheLock, since neither
     * WeakHashMap nor SparseArray is thread-safe.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>>
            colorStateListCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    /**
     * Returns the color state list for the given resource. Below API 23 the list is
     * inflated from XML and cached, falling back to the framework if that fails.
     *
     * @param context The context to inflate from
     * @param id The color resource identifier
     * @return The color state list for the current theme
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        // From API 23 the framework applies the theme to color state lists itself, so this path
        // never touches the cache.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        }

        // A hit is returned only if it was inflated under the current configuration; a stale entry
        // is dropped here.
        ColorStateList cached = getCachedColorStateList(context, id);
        if (cached != null) {
            return cached;
        }

        final ColorStateList inflated = inflateColorStateList(context, id);

        if (inflated != null) {
            putColorStateList(context, id, inflated);
            return inflated;
        }

        // Reached for plain color values and failed inflation. Nothing is cached on this path.
        return ContextCompat.getColorStateList(context, id);
    }

    /**
     * Returns the drawable for the given resource.
     *
     * @param context The context to inflate from
     * @param id The drawable resource identifier
     * @return The drawable
     */
    public static Drawable getDrawable(Context context, int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }
        return tv;
    }

    /**
     * This will attempt to inflate a {@link ColorStateList} by parsing the XML
     * resource.
     */
    private static ColorStateList inflateColorStateList(Context context, int id) {
        if (isColorResource(context, id)) {
            // A plain color value has no XML to inflate
            return null;
        }
        final Resources r = context.getResources();
        XmlResourceParser parser = r.getXml(id);
        try {
            return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            parser.close();
        }
    }

    /**
     * True when the resource, with references followed, is a literal color int rather than an XML
     * file.
     */
    private static boolean isColorResource(Context context, int id) {
        final Resources r = context.getResources();
        final TypedValue value = getTypedValue();
        r.getValue(id, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static void putColorStateList(Context context, int resId, ColorStateList value) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // A copy of the configuration is stored, so a later lookup rejects this entry after,
            // for example, a rotation or locale change, even one applied to these resources in
            // place.
            entries.append(resId, new ColorStateListEntry(value,
                    new Configuration(context.getResources().getConfiguration())));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            final SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateListEntry entry = entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        // If the configuration doesn't match, remove it
                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pairs an inflated list with the configuration it was inflated under.
     */
    private static class ColorStateListEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListEntry(ColorStateList colorStateList,
                Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }

    }
}
