/*
 * Wraps a Bundle of proxy options, with EMPTY holding an empty one; equality compares the bundles'
 * contents.
 */
package auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ProxyOptions implements Api.ApiOptions {
    public final static ProxyOptions EMPTY = new ProxyOptions(new Bundle());

    private final Bundle bundle;

    ProxyOptions(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Bundle getBundle() {
        // Returns a copy, so a caller changing it does not change the wrapped bundle.
        return new Bundle(bundle);
    }

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof ProxyOptions)) {
            return false;
        }
        ProxyOptions other = (ProxyOptions) o;
        return Objects.checkBundlesEquality(bundle, other.bundle);
    }

    @Override
    public final int hashCode() {
        // Hashes only the key set, so two bundles with the same keys but different values share a
        // hash.
        return bundle == null ? 0 : bundle.keySet().hashCode();
    }
}
