package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.renvanex.display.und.queue.RequestManager;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper while network answers arrive on other threads. */
public final class Loopers {
    private Loopers() {
    }

    /** Runs the main looper, without moving its clock, until a condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * Runs the main looper and moves its clock on in 100 ms steps until a condition holds, for work
     * that waits on delayed messages (Picasso hands results over in 200 ms batches). Gives up after
     * 3000 steps.
     */
    public static void runUntil(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            assertTrue("timed out", step < 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    /**
     * Finishes every request of the app's one request queue. Volley finishes a request on the main
     * looper, which is cleared when a test ends; a request left over would hold back every later
     * one to its URL, so tests that send requests call this at their end.
     */
    public static void settle() {
        runUntil(Loopers::requestsDone);
    }

    private static boolean requestsDone() {
        RequestQueue queue = ReflectionHelpers.getField(RequestManager.getInstance(), "requestQueue");
        int[] pending = {0};
        if (queue != null) {
            queue.cancelAll(request -> ++pending[0] < 0);
        }
        return pending[0] == 0;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
