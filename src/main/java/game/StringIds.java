package game;

/**
 * Holds a reassignable static int that other code reads as a resource id.
 */
public abstract class StringIds {

    /**
     * The string resource that holds the leaderboard's id for the game services.
     */
    public static int leaderboardId = 2131492899;
}
