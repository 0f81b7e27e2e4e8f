/*
 * Holds the four arguments of an interstitial load so InterstitialAd.load can queue it on the
 * background executor when both of its flags are on. run makes the same Lk call that load
 * otherwise makes directly.
 */
package app.ads;

import adapi.AdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.Lk;
import com.google.android.gms.internal.ads.uo;

/** Task that loads an ad request. */
public final class AdLoadTask implements Runnable {

  public final Context context;

  public final String adUnitId;

  public final AdRequest request;

  public final AdLoadCallback callback;

  public AdLoadTask(
      final Context context,
      final String adUnitId,
      final AdRequest request,
      final AdLoadCallback callback) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    try {
      new Lk(context, adUnitId).g(request.getInternalRequest(), callback);
    } catch (final IllegalStateException e) {
      uo.c(context).b(e, "InterstitialAd.load");
    }
  }
}
