package Z;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger: k logs a message.
 */
public final class r0_2 {

    private r0_2() {
    }

    public static void k(String message) {
        Log.i("Ads", message);
    }
}
