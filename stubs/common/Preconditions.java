package common;

import android.os.Looper;

/**
 * Stand-in for the Play-services argument checks that app.ads.InterstitialAd makes before a
 * load: a null argument, or a call off the main thread, fails with the given message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns void here; the Play-services version returns the checked reference.
     */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkMainThread(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
