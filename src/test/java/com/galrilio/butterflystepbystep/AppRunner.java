package com.galrilio.butterflystepbystep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the app as a user does and waits for its background work. */
final class AppRunner {
    private AppRunner() {
    }

    static MainActivity startApp() {
        // Robolectric gives each test a new application and data folder; FileProvider and Glide
        // keep the first test's in statics, and a Glide load left unfinished by a test would hold
        // every later load of the same picture.
        try {
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
            field(Glide.class, "glide").set(null, null);
            // Picasso 2.5.2 divides by its count of decoded pictures when it counts a resized
            // one; a count lost to a looper reset between tests ends its stats thread.
            Picasso picasso = Picasso.with(RuntimeEnvironment.getApplication());
            Object stats = field(Picasso.class, "stats").get(picasso);
            Field decoded = field(stats.getClass(), "originalBitmapCount");
            decoded.setInt(stats, Math.max(1, decoded.getInt(stats)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // An AsyncTask's background work runs on the main looper once the current work is done,
        // as a background thread would start after it.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        settle();
        return activity;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Taps the grid's entry at the adapter position and opens the Detail it starts. */
    static ActivityController<Detail> openDetail(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        grid.scrollToPosition(position);
        settle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<Detail> detail = Robolectric.buildActivity(Detail.class, intent).setup();
        settle();
        return detail;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Glide and Picasso deliver from their own threads: waits for them, at most 5 s. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return condition.getAsBoolean();
    }

    static void click(View view) {
        view.performClick();
        settle();
    }
}
