// Stand-in for the Play services Task that MainActivity's sign-in, leaderboard and achievement
// calls get back: a task completed with a result (or an exception) that hands it to its success,
// failure and completion listeners on the main thread, in the order they were added.
package X0;

import android.os.Handler;
import android.os.Looper;

public class i_2 {
    private final boolean successful;
    private final Object result;
    private final Exception exception;

    private i_2(boolean successful, Object result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    /**
     * A task completed with the given result.
     */
    public static i_2 forResult(Object result) {
        return new i_2(true, result, null);
    }

    /**
     * A task that failed with the given exception.
     */
    public static i_2 forException(Exception exception) {
        return new i_2(false, null, exception);
    }

    /**
     * Whether the task completed with a result.
     */
    public boolean p() {
        return successful;
    }

    /**
     * The result; a failed task throws its exception, wrapped.
     */
    public Object m() {
        if (!successful) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /**
     * Runs the listener with the result when the task succeeded.
     */
    public i_2 g(final g_2 listener) {
        if (successful) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.d(result);
                }
            });
        }
        return this;
    }

    /**
     * Runs the listener with the exception when the task failed.
     */
    public i_2 e(final f_2 listener) {
        if (!successful) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.e(exception);
                }
            });
        }
        return this;
    }

    /**
     * Runs the listener with this task, whether it succeeded or failed.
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
