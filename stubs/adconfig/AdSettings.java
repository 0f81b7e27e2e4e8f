package adconfig;

import com.google.android.gms.internal.ads.Ug;

/**
 * Stand-in for the ad SDK's settings: getFlag answers a flag with the value the flag holds.
 */
public final class AdSettings {

    private static final AdSettings instance = new AdSettings();

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return instance;
    }

    public Object getFlag(Ug flag) {
        return flag.e();
    }
}
