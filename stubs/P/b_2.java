package P;

/**
 * Stand-in for the ad SDK's error handed to a full-screen callback's c() when an ad fails to
 * show.
 */
public class b_2 {

    /**
     * This holds only a message, whereas the ad SDK's error also carries a code and a domain.
     */
    public final String message;

    public b_2(String message) {
        this.message = message;
    }
}
