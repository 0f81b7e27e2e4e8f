package app.ads;

import adapi.AdHolder;
import adapi.AdRequest;
import adapi.FullScreenContentCallback;

import adconfig.AdSettings;

import ads.support.AdExecutors;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.Lk;
import com.google.android.gms.internal.ads.Uf;
import com.google.android.gms.internal.ads.Ug;

import common.Preconditions;

/**
 * Used to load full-screen advertisements.
 */
public abstract class InterstitialAd {

    /**
     * Load an ad.
     */
    public static void load(
            final Context context,
            final String adUnitId,
            final AdRequest adRequest,
            final AdLoadCallback adLoadCallback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkNotNull(adLoadCallback, "LoadCallback cannot be null.");
        // All checks run before any loading starts, so a null argument or a call off the main
        // thread fails before a request is issued.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        Uf.a(context);
        // The background executor is used only when both flags read true; otherwise the load
        // starts right here on the main thread.
        if (((Boolean) Ug.i.e()).booleanValue()) {
            if (((Boolean)
                            AdSettings.getInstance()
                                    .getFlag(Uf.vb))
                    .booleanValue()) {
                // Returning here keeps the request from also being issued by the direct call
                // below.
                AdExecutors.background.execute(new AdLoadTask(context, adUnitId, adRequest, adLoadCallback));
                return;
            }
        }
        // This is the same call AdLoadTask makes, but without its IllegalStateException handling.
        new Lk(context, adUnitId).g(adRequest.getInternalRequest(), adLoadCallback);
    }

    /**
     * Get the ad holder of this ad.
     */
    public abstract AdHolder getAdHolder();

    /**
     * Set the full screen content callback.
     *
     * @param fullScreenContentCallback The full screen content callback.
     */
    public abstract void setFullScreenCallback(
            final FullScreenContentCallback fullScreenContentCallback);

    /**
     * Show the ad.
     *
     * @param activity Activity to show the ad from.
     */
    public abstract void show(final Activity activity);

    /**
     * Set the immersion mode for this ad.
     *
     * @param isImmersive <code>true</code> if the ad is shown in immersive mode.
     */
    public abstract void setImmersive(boolean isImmersive);
}
