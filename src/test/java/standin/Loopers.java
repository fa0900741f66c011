package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while network answers arrive on other threads. */
public final class Loopers {
    private Loopers() {
    }

    /** Runs the main looper until a condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * Runs the main looper until the stand-in server has been quiet for a while, so that no
     * answer is left undelivered when the test ends: the app's one request queue outlives the
     * test, and a request it never finishes holds back later requests to the same URL.
     */
    public static void settle() {
        int quiet = 0;
        int seen = -1;
        long end = System.currentTimeMillis() + 10_000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
            int now = AdServer.requests().size();
            quiet = now == seen && AdServer.open() == 0 ? quiet + 1 : 0;
            seen = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
