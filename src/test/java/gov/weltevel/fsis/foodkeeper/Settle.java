package gov.weltevel.fsis.foodkeeper;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the app's background work (loaders, Picasso) finish and runs what it posts to the main
 * thread.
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
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
