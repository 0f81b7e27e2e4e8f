package app.ads;

import adapi.AdLoadCallbackBase;

/**
 * Callback passed to an ad load request.
 */
public abstract class AdLoadCallback extends AdLoadCallbackBase {}
