/*
 * Tests AppOpenAd.load: its null and main-thread checks, and which thread runs the load depending
 * on the flags yz.d and iy.v8. With either flag off the load runs on the calling thread and its
 * exceptions reach the caller; with both on, LoadTask runs it and logs an IllegalStateException
 * under the tag AppOpenAd.load instead of throwing. A no-fill error reaches the callback on the
 * main thread on both paths, and the @After step turns both flags off again.
 */
package app.openad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.ads.iy;
import com.google.android.gms.internal.ads.yz;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdRequest request = new AdRequest.Builder().build();

    /** Remembers the error and the thread it came on. */
    static class Callback extends AppOpenAd.AppOpenAdLoadCallback {
        /**
         * Both stay null until a failure arrives; waitForOutcome polls error.
         */
        LoadAdError error;
        Thread thread;

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            error = loadAdError;
            thread = Thread.currentThread();
        }
    }

    /**
     * Sets both flags together, as the executor path needs both on.
     */
    private static void onExecutorPath(boolean on) {
        yz.d.value = on;
        iy.v8.value = on;
    }

    @After
    public void plainFlags() {
        // The flags live in static fields, so leaving them on would change the path of later
        // tests.
        onExecutorPath(false);
    }

    private static Callback waitForOutcome(Callback callback) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep plus 20 ms of looper time, about 2 s of real time,
        // stopping as soon as an error is recorded.
        for (int i = 0; i < 100 && callback.error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return callback;
    }

    @Test
    public void loadChecksArgumentsAndThread() throws InterruptedException {
        // Each row: context, ad unit id, request, and the NullPointerException message expected
        // when that argument is null.
        Object[][] missing = {{null, "id", request, "Context cannot be null."},
                {context, null, request, "adUnitId cannot be null."}, {context, "id", null, "AdRequest cannot be null."}};
        for (Object[] args : missing) {
            try {
                AppOpenAd.load((Context) args[0], (String) args[1], (AdRequest) args[2], 1, new Callback());
                fail();
            } catch (NullPointerException e) {
                assertEquals(args[3], e.getMessage());
            }
        }
        // Runs the load on a pool thread and returns the exception rather than throwing it, so the
        // test thread can check its message.
        CompletableFuture<Throwable> offMain = CompletableFuture.supplyAsync(() -> {
            try {
                AppOpenAd.load(context, "id", request, 1, new Callback());
                return null;
            } catch (IllegalStateException e) {
                return e;
            }
        });
        try {
            assertEquals("#008 Must be called on the main UI thread.", offMain.get().getMessage());
        } catch (ExecutionException e) {
            // Any other failure inside the future fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void loadRunsOnCallingThreadUnlessBothFlagsAreOn() throws InterruptedException {
        Callback direct = new Callback();
        AppOpenAd.load(context, "id", request, 1, direct);
        assertTrue(iy.initialized);
        assertEquals(LoadAdError.NO_FILL, waitForOutcome(direct).error.code);
        // Under Robolectric the test thread is the main thread, so the direct path's callback
        // comes back on it.
        assertSame(Thread.currentThread(), direct.thread);

        // One flag on is not enough: the load still runs here, and its error reaches the caller.
        yz.d.value = true;
        try {
            // With 0 as the fourth argument the load throws IllegalStateException, which on this
            // path goes straight to the caller.
            AppOpenAd.load(context, "id", request, 0, new Callback());
            fail();
        } catch (IllegalStateException expected) {
            // The direct path.
        }

        // Both on: LoadTask runs it on the executor, which reports the error instead.
        onExecutorPath(true);
        AppOpenAd.load(context, "id", request, 0, new Callback());
        // The executor runs apart from the test thread, so wait up to about 2 s for the log entry.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("AppOpenAd.load").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenAd.load").size());
        Callback queued = new Callback();
        AppOpenAd.load(context, "id", request, 2, queued);
        assertEquals(LoadAdError.NO_FILL, waitForOutcome(queued).error.code);
        // On the executor path too, the callback is delivered on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), queued.thread);
    }

    @Test
    public void loadTaskReportsIllegalStateInsteadOfThrowing() {
        // run with 0 logs the IllegalStateException once under AppOpenAd.load rather than throwing
        // it.
        new LoadTask(context, "id", request, 0, new Callback()).run();
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenAd.load").size());
        assertTrue(ShadowLog.getLogsForTag("AppOpenAd.load").get(0).throwable instanceof IllegalStateException);
        try {
            new LoadTask(context, "id", null, 1, new Callback()).run();
            fail();
        } catch (NullPointerException expected) {
            // Only IllegalStateException is reported.
        }
    }
}
