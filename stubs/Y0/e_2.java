package Y0;

/**
 * Stand-in for the consent SDK's error, handed to the failure callbacks.
 */
public class e_2 {

    public final String message;

    public e_2(String message) {
        this.message = message;
    }
}
