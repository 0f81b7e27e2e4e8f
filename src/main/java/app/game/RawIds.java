/*
 * Mutable static integer identifiers: seven named achievement with a number, and one named
 * leaderboardBest.
 */
package app.game;

public abstract class RawIds {

    public static int achievement125 = 2131492864;
    public static int achievement150 = 2131492865;
    public static int achievement75 = 2131492866;
    public static int achievement100 = 2131492867;
    public static int achievement30 = 2131492868;
    public static int achievement50 = 2131492869;
    public static int achievement200 = 2131492870;
    public static int leaderboardBest = 2131492899;
}
