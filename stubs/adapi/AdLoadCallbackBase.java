package adapi;

/**
 * Stand-in for the ad SDK's load callback, the base of app.ads.AdLoadCallback: a is called when a
 * load fails, b with the loaded ad. Both do nothing unless overridden.
 */
public abstract class AdLoadCallbackBase {

    public void a(P.m_2 loadAdError) {
    }

    public void b(Object ad) {
    }
}
