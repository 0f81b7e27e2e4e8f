package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter class: a request names it as the owner of its network
 * extras (such as "npa"). Nothing else uses it.
 */
public final class AdMobAdapter {
}
