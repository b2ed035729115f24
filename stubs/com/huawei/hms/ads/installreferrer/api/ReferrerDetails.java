// Stand-in for Huawei's install-referrer library (com.huawei.hms:ads-installreferrer), not the
// real one: the referrer that AppGallery reports. Only the called members.
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails {
    String installReferrer;
    long referrerClickTimestampSeconds;
    long installBeginTimestampSeconds;

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }
}
