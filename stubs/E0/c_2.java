// Stand-in for the Play Games authentication result.
package E0;

public class c_2 {
    private final boolean authenticated;

    c_2(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /**
     * Whether the player is authenticated.
     */
    public boolean a() {
        return authenticated;
    }
}
