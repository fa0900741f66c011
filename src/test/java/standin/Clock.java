package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.renvanex.display.und.queue.RequestManager;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper and moves the clock on in 100 ms steps until a condition holds, for work
 * that waits on delayed messages (Picasso hands results over in 200 ms batches). Gives up after
 * about 30 s of real time (counted in steps: the sandbox's clocks are the moved ones).
 */
public final class Clock {
    private Clock() {
    }

    public static void runUntil(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            assertTrue("timed out", step < 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * True when the app's request queue holds no unfinished request. Volley finishes a request on
     * the main looper, which is cleared when a test ends; a request left over would hold back every
     * later one to its URL, so tests that send requests wait for this at their end.
     */
    public static boolean requestsDone() {
        RequestQueue queue = ReflectionHelpers.getField(RequestManager.getInstance(), "requestQueue");
        int[] pending = {0};
        if (queue != null) {
            queue.cancelAll(request -> ++pending[0] < 0);
        }
        return pending[0] == 0;
    }
}
