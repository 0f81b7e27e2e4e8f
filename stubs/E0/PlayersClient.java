// Stand-in for the Play Games players client: answers the local player.
package E0;

import X0.i_2;

public class PlayersClient {
    /**
     * The current player.
     */
    public i_2 a() {
        // This always answers the same fixed player, where Play Games answers the player of the
        // signed-in account.
        return i_2.forResult(k_2.localPlayer);
    }
}
