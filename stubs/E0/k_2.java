// Stand-in for the Play Games entry point: hands out the achievements, sign-in, leaderboards and
// players clients. There is one local player, who is always signed in.
package E0;

import android.app.Activity;

public class k_2 {
    /**
     * The local player of this stand-in.
     */
    static final l_2 localPlayer = new l_2("Player", "local");

    public static a_2 a(Activity activity) {
        return new a_2();
    }

    public static SignInClient b(Activity activity) {
        return new SignInClient();
    }

    public static j_2 c(Activity activity) {
        return new j_2();
    }

    public static PlayersClient d(Activity activity) {
        return new PlayersClient();
    }
}
