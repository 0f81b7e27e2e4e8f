package ads.support;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK's executors: background runs the tasks given to it, one at a time, on
 * a worker thread.
 */
public final class AdExecutors {

    public static final Executor background = Executors.newSingleThreadExecutor();

    private AdExecutors() {
    }
}
