package P;

/**
 * Stand-in for the ad SDK's load error, handed to a load callback's a() when a load fails.
 */
public class m_2 {

    /**
     * This holds only a message, whereas the ad SDK's load error also carries a code and a domain.
     */
    public final String message;

    public m_2(String message) {
        this.message = message;
    }
}
