/*
 * Builds the client behind the proxy Api descriptor, handing the context, looper, settings and
 * both callbacks through unchanged.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth.zzbe;

final class ProxyClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // The options object is cast to ProxyOptions without a check; any other non-null type
        // throws ClassCastException.
        return new zzbe(context, looper, settings, (ProxyOptions) obj, connectionCallbacks,
                connectionFailedListener);
    }
}
