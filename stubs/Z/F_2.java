package Z;

/**
 * Stand-in for the ad SDK's marker interface that internal.ads.Il implements; it declares
 * nothing.
 */
public interface F_2 {
}
