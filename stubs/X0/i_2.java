// Stand-in for the Play services Task that MainActivity's sign-in, leaderboard and achievement
// calls get back: a task completed with a result that it hands to its success and completion
// listeners on the main thread, in the order they were added. The stand-in's calls do not fail,
// so failure listeners are never run.
package X0;

import android.os.Handler;
import android.os.Looper;

public class i_2 {
    private final Object result;

    private i_2(Object result) {
        this.result = result;
    }

    /**
     * A task completed with the given result.
     */
    public static i_2 forResult(Object result) {
        return new i_2(result);
    }

    /**
     * Whether the task completed with a result.
     */
    public boolean p() {
        return true;
    }

    /**
     * The result.
     */
    public Object m() {
        return result;
    }

    /**
     * Runs the listener with the result.
     */
    public i_2 g(final g_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.d(result);
            }
        });
        return this;
    }

    /**
     * Would run the listener with the exception of a failed task; these tasks do not fail.
     */
    public i_2 e(final f_2 listener) {
        // The listener is dropped. A Play services Task calls it when the task fails, which these
        // tasks never do.
        return this;
    }

    /**
     * Runs the listener with this task.
     */
    public i_2 b(final CompletionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(i_2.this);
            }
        });
        return this;
    }

    private static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
