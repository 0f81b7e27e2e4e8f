// Stand-in for the Play Games sign-in client: both the check and the interactive sign-in answer
// authenticated for the local player.
package E0;

import X0.i_2;

public class SignInClient {
    /**
     * Interactive sign-in.
     */
    public i_2 a() {
        return i_2.forResult(new c_2(true));
    }

    /**
     * Is the player authenticated?
     */
    public i_2 b() {
        // Play Games answers not authenticated here until the player has signed in.
        return i_2.forResult(new c_2(true));
    }
}
