// Stand-in for the Google Mobile Ads SDK (play-services-ads, not usable as served); not the real library. Ads never load here.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
