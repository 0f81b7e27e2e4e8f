package adapi;

/**
 * Stand-in for the ad SDK's full-screen callback: e is called when the ad is shown, b when it is
 * dismissed, c when it fails to show. All do nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    public void b() {
    }

    public void c(P.b_2 adError) {
    }

    public void e() {
    }
}
