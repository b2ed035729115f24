// Stand-in for Huawei's install-referrer library (com.huawei.hms:ads-installreferrer), not the
// real one: that library is served only from Huawei's own repository. Branch calls it. Only the
// called members.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
