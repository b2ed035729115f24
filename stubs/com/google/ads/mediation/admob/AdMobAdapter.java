// Stand-in for the AdMob mediation adapter (play-services-ads, not usable as served); not the real library.
package com.google.ads.mediation.admob;

/** Only its class is used, as the key of network extras. */
public final class AdMobAdapter {
}
