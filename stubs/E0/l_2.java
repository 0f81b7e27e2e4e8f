// Stand-in for a Play Games player: a display name and an id.
package E0;

public class l_2 {
    private final String displayName;
    private final String playerId;

    public l_2(String displayName, String playerId) {
        this.displayName = displayName;
        this.playerId = playerId;
    }

    /**
     * The display name.
     */
    public String y0() {
        return displayName;
    }

    /**
     * The player id.
     */
    public String l() {
        return playerId;
    }
}
