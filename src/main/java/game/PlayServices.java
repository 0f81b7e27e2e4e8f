/*
 * Holds a process-wide flag for the game services sign-in state.
 */
package game;

public abstract class PlayServices {

    /**
     * Set once the game services report the player signed in.
     */
    public static boolean signedIn = false;
}
