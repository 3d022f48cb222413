package gov.weltevel.fsis.foodkeeper;

import android.os.Looper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the app's background work (loaders, Picasso) finish and runs what it posts to the main
 * thread, moving the clock on half a second (Picasso batches its results).
 */
public final class Settle {

    private Settle() {
    }

    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
