package com.google.android.gms.internal.ads;

import adapi.AdHolder;
import adapi.FullScreenContentCallback;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import app.ads.AdLoadCallback;
import app.ads.InterstitialAd;

import common.Preconditions;

/**
 * Stand-in for the ad SDK's interstitial loader. g checks its arguments and hands the callback a
 * loaded ad at once; with no active network the callback gets a load error instead. The ad shows
 * nothing: show runs its full-screen callback's shown, then dismissed, at once.
 */
public final class Lk {

    private final Context context;
    private final String adUnitId;

    public Lk(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void g(Bundle request, AdLoadCallback callback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(request, "AdRequest cannot be null.");
        Preconditions.checkNotNull(callback, "LoadCallback cannot be null.");
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null || connectivity.getActiveNetwork() == null) {
            callback.a(new P.m_2("No network connection."));
            return;
        }
        // The loaded ad reaches the callback before g returns, and no ad request is made; a real
        // interstitial load reports its result asynchronously, after a network round trip.
        callback.b(new Ad());
    }

    static final class Ad extends InterstitialAd {

        private final AdHolder holder = new AdHolder();
        private FullScreenContentCallback callback;

        @Override
        public AdHolder getAdHolder() {
            return holder;
        }

        @Override
        public void setFullScreenCallback(final FullScreenContentCallback fullScreenContentCallback) {
            callback = fullScreenContentCallback;
        }

        @Override
        public void show(final Activity activity) {
            if (callback != null) {
                callback.e();
                callback.b();
            }
        }

        @Override
        public void setImmersive(boolean isImmersive) {
            // Nothing is drawn, so immersion changes nothing.
        }
    }
}
