package adapi;

/**
 * Stand-in for the ad SDK's holder of a loaded ad, the type InterstitialAd.getAdHolder returns.
 * Nothing reads from it.
 */
public final class AdHolder {
}
