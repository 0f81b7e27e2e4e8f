// Stand-in for the Play Games achievements client: records the achievement ids unlocked, in
// order, each once, and answers an Intent for the achievements list.
package E0;

import android.content.Intent;

import java.util.ArrayList;

import X0.i_2;

public class a_2 {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "E0.SHOW_ACHIEVEMENTS";

    /**
     * This list is static, so unlocks are shared by every client in the process until reset. Play
     * Games keeps unlocks per player on its servers.
     */
    private static final ArrayList<String> unlocked = new ArrayList<String>();

    /**
     * The Intent for the achievements list; it carries the ids unlocked so far.
     */
    public i_2 a() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        intent.putStringArrayListExtra("unlocked", unlocked());
        return i_2.forResult(intent);
    }

    /**
     * Unlocks the achievement; one already unlocked stays as it is.
     */
    public void b(String id) {
        synchronized (unlocked) {
            if (!unlocked.contains(id)) {
                unlocked.add(id);
            }
        }
    }

    /**
     * The achievement ids unlocked so far, in the order they were unlocked.
     */
    public static ArrayList<String> unlocked() {
        synchronized (unlocked) {
            return new ArrayList<String>(unlocked);
        }
    }

    /**
     * Forgets every unlock (for tests).
     */
    public static void reset() {
        synchronized (unlocked) {
            unlocked.clear();
        }
    }
}
