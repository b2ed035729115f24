/*
 * Builds the client behind the credentials Api descriptor in AuthApi, passing the framework's
 * context, looper, settings and both callbacks through unchanged.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api.zbd;

final class CredentialsClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The options object is cast without a check, so it must be a CredentialsOptions or null;
        // any other type throws ClassCastException.
        return new zbd(context, looper, settings, (CredentialsOptions) obj, connectionCallbacks,
                connectionFailedListener);
    }
}
