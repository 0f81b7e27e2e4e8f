package adapi;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's ad request: it holds the network extras its builder was given, keyed
 * by the name of the adapter class they are for.
 */
public class AdRequest {

    private final Bundle networkExtras;

    AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    /**
     * The request in the form the loader takes: the network extras per adapter class name.
     */
    public Bundle getInternalRequest() {
        return new Bundle(networkExtras);
    }

    /**
     * Builds a request: b adds the extras for an adapter class, g builds.
     */
    public static class Builder {

        private final Bundle networkExtras = new Bundle();

        public Builder b(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest g() {
            return new AdRequest(new Bundle(networkExtras));
        }
    }
}
